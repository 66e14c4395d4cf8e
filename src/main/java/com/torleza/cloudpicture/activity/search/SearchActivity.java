/*
 * Search screen that shows a fixed set of hot tags, the stored search history and a text box, and
 * sends the chosen keyword to SearchListActivity before closing itself. initViews wires the views
 * and adapters and may prefill the box from MyApplication state. initData attaches the listeners,
 * and bindListeners fills the hot tags and loads history from the private "history" preferences.
 * Submitted and suggestion-list searches go through recordAndSearch, which makes the word the
 * newest history entry and saves the list as a comma-joined string; tag taps search without
 * recording. A touch outside a focused EditText hides the soft keyboard.
 */
package com.torleza.cloudpicture.activity.search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.adapter.GenericListAdapter;
import com.torleza.cloudpicture.adapter.StringListAdapter;
import com.torleza.cloudpicture.application.MyApplication;
import com.torleza.cloudpicture.base.BaseActivity;
import com.torleza.cloudpicture.customview.FlowTagLayout;
import com.torleza.cloudpicture.customview.MessageDialog;
import com.torleza.cloudpicture.customview.TagClickListener;
import com.torleza.cloudpicture.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 搜索发现
 */
public class SearchActivity extends BaseActivity {

    private FlowTagLayout hotTagLayout;
    private FlowTagLayout historyTagLayout;
    private TextView tvCancel;
    private EditText etSearch;
    private ListView lvKeywords;
    private GenericListAdapter hotAdapter;
    private GenericListAdapter historyAdapter;
    /**
     * Filled by initHotWords. Hot-tag clicks index into this list by position, so it must match
     * what hotAdapter shows.
     */
    private ArrayList<String> hotWords;
    private SharedPreferences prefs;
    /**
     * A single editor taken from prefs and reused by every saveHistory call.
     */
    private SharedPreferences.Editor editor;
    /**
     * In-memory history, newest first after loadHistory. recordAndSearch briefly reorders it
     * oldest first before saving.
     */
    private ArrayList<String> history = new ArrayList<String>();
    private LinearLayout historyContainer;
    /**
     * Backing list for keywordAdapter. A click on lvKeywords reads the entry at the clicked
     * position.
     */
    private LinkedList<String> suggestions = new LinkedList<String>();
    private StringListAdapter keywordAdapter;
    private ImageView ivClearHistory;
    private ImageView ivClearKeyword;
    /**
     * Copied from the "flagtrend" extra and passed on unchanged to the result screen.
     */
    private boolean fromTrend = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {
        // The extra is read only when the intent has extras; otherwise fromTrend stays false.
        if (getIntent().getExtras() != null) {
            fromTrend = getIntent().getBooleanExtra("flagtrend", false);
        }

        prefs = getSharedPreferences("history", Context.MODE_PRIVATE);
        editor = prefs.edit();

        hotTagLayout = (FlowTagLayout) findViewById(R.id.tag_layout_hot);
        historyContainer = (LinearLayout) findViewById(R.id.history_container);
        ivClearHistory = (ImageView) findViewById(R.id.iv_clear);
        ivClearKeyword = (ImageView) findViewById(R.id.iv_clear_keyword);
        historyTagLayout = (FlowTagLayout) findViewById(R.id.tag_layout_history);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        etSearch = (EditText) findViewById(R.id.et_search);
        lvKeywords = (ListView) findViewById(R.id.lv_search);

        hotAdapter = new GenericListAdapter<String>(this, false);
        hotTagLayout.setAdapter(hotAdapter);

        historyAdapter = new GenericListAdapter<String>(this, false);
        historyTagLayout.setAdapter(historyAdapter);

        keywordAdapter = new StringListAdapter(this, suggestions);
        lvKeywords.setAdapter(keywordAdapter);

        // When MyApplication flags an update and holds a non-empty lastLabel, the box is prefilled
        // with it, the cursor is placed after the last character and the clear icon is shown.
        if (MyApplication.isUpdating && MyApplication.lastLabel != null && MyApplication.lastLabel.length() > 0) {
            etSearch.setText(MyApplication.lastLabel);
            etSearch.setSelection(MyApplication.lastLabel.length());
            ivClearKeyword.setVisibility(View.VISIBLE);
        } else {
            ivClearKeyword.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData() {
        hotTagLayout.setOnTagClickListener(new TagClickListener() {

            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // Hot tags search directly, so the tapped word is not added to history.
                startSearchResult(hotWords.get(position));
            }
        });

        historyTagLayout.setOnTagClickListener(new TagClickListener() {

            @Override
            public void onTagClick(FlowTagLayout parent, View view, int position) {
                // History tags also skip recordAndSearch, so tapping one does not reorder the
                // stored list.
                startSearchResult(history.get(position));
            }
        });
        lvKeywords.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to VdsAgent before acting on it, as the other instrumented
                // listeners here do.
                VdsAgent.onItemClick(this, parent, view, position, id);
                recordAndSearch(suggestions.get(position));
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                //强制隐藏Android输入法窗口
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

                // The keyboard is hidden for every editor action, but only IME_ACTION_SEARCH runs
                // a search. Returning true there consumes the action, while false leaves other
                // actions to their default handling.
                String searchStr = etSearch.getText().toString().trim();
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // With no focused view the search is skipped and the action is reported as
                        // unhandled.
                        if (getCurrentFocus() != null) {
                            recordAndSearch(searchStr);
                        } else {
                            return false;
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        ivClearKeyword.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clearing the text fires afterTextChanged with length 0, which hides the icon
                // again, so the net result is a hidden icon.
                ivClearKeyword.setVisibility(View.VISIBLE);
                etSearch.setText("");
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The clear icon tracks whether the box has text, including text set from code
                // such as the prefill.
                if (s.length() == 0) {
                    ivClearKeyword.setVisibility(View.GONE);
                } else {
                    ivClearKeyword.setVisibility(View.VISIBLE);
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        ivClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showClearHistoryDialog();
            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a gesture is tested once at its start. The event is
        // still dispatched normally afterwards, so the touched view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                //如果软键盘打开，触摸屏幕关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        // Other actions go to the window first and fall back to onTouchEvent when no view consumes
        // them.
        return onTouchEvent(event);
    }

    //判断点击的位置是否是输入框
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside its
        // window-relative bounds. Null or non-EditText focus returns false, so the keyboard is
        // left alone.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            // Example: an EditText at (40,100) sized 600x80 gives right 640 and bottom 180. A
            // touch at (300,150) is inside and returns false; one at (300,200) returns true. The
            // strict comparisons treat a touch exactly on an edge as outside.
            int right = left + v.getWidth();
            //判断触摸点
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //触摸点为输入框，点击输入框，不隐藏输入法输入法
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void bindListeners() {
        // Both loaders fill adapters that initViews creates, so this must run after initViews.
        initHotWords();
        loadHistory();
    }

    private void initHotWords() {
        // A new list replaces the old one on each call, and the adapter gets the same list that
        // the hot-tag click listener reads.
        hotWords = new ArrayList<String>();
        hotWords.add("植物");
        hotWords.add("人物");
        hotWords.add("动物皮纹");
        hotWords.add("风景");
        hotWords.add("建筑");
        hotWords.add("动漫");
        hotWords.add("花纹");
        hotAdapter.setData(hotWords);
    }

    private void loadHistory() {
        // Stored order is oldest first, so the split words are appended in reverse to show the
        // newest first. For "a,b,c", history becomes [c, b, a]. The list is appended to, not
        // cleared, so this is meant to run once per activity.
        String historyStr = prefs.getString("search", "");
        if (historyStr != null && historyStr.length() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            String[] historyWords = historyStr.split("[,]");
            for (int i = 0; i < historyWords.length; i++) {
                history.add(historyWords[historyWords.length - i - 1]);
            }
            historyAdapter.setData(history);
        } else {
            // With no stored string, the whole history section is hidden.
            historyContainer.setVisibility(View.GONE);
        }
    }

    private void recordAndSearch(String word) {

        // A null or empty word is not recorded, but the adapter is still notified and the search
        // still starts with that word.
        if (word != null && word.length() > 0) {
            // Removes earlier copies of the word so it ends up in the list once.
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    if (word.equals(history.get(i))) {
                        history.remove(i);
                    }
                }
            }
            // A full list of ten drops index 9, its oldest entry, so adding the new word keeps the
            // count at ten.
            if (history.size() >= 10) {
                history.remove(9);
            }
            // Reverses to oldest first so the new word, added at the end, becomes the newest in
            // stored order. Trace: [c, b, a] with "b" becomes [c, a], reversed to [a, c], then "b"
            // is added to give [a, c, b]. That is saved as "a,c,b" and reloads as [b, c, a].
            reverseHistory();
            history.add(word);
            saveHistory();
        }
        historyAdapter.notifyDataSetChanged();
        startSearchResult(word);
    }

    private void startSearchResult(String keyword) {
        // Passes type "1", the keyword and the fromTrend flag, then finishes so Back does not
        // return to this screen.
        Intent intent = new Intent(this, SearchListActivity.class);
        intent.putExtra("type", "1");
        intent.putExtra("search_keyword", keyword);
        intent.putExtra("flagtrend", fromTrend);
        startActivity(intent);
        finish();
    }

    private void reverseHistory() {
        // Copies first because history is cleared and then refilled from the copy in reverse
        // order.
        ArrayList<String> temp = new ArrayList<String>();
        temp.addAll(history);
        history.clear();
        if (temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                history.add(temp.get(temp.size() - i - 1));
            }
        }
    }

    private void saveHistory() {
        // Joins entries with commas in list order. loadHistory splits on the same character, so
        // the separator and the split pattern must stay in step.
        if (history != null && history.size() > 0) {
            String historyStr = "";
            for (int i = 0; i < history.size(); i++) {
                if (i == 0) {
                    historyStr = history.get(i);
                } else {
                    historyStr += "," + history.get(i);
                }
            }
            // commit writes synchronously, so the string is stored before startSearchResult runs.
            editor.putString("search", historyStr).commit();
        } else {
            // An empty list removes the key instead of storing an empty string, and hides the
            // history section.
            editor.remove("search").commit();
            historyContainer.setVisibility(View.GONE);
        }
    }

    private void showClearHistoryDialog() {
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setTitle("清空搜索历史?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);

                // Clearing and then saving goes through saveHistory's empty branch, which removes
                // the stored key and hides the section.
                history.clear();
                historyAdapter.notifyDataSetChanged();
                saveHistory();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        AppUtils.applyDialogWidth(this, dialog);
        // Only the buttons close the dialog; touches outside it are ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Resets the flag read in initViews, so a later launch does not prefill lastLabel unless
        // isUpdating is set again.
        MyApplication.isUpdating = false;
        super.onDestroy();
    }
}
