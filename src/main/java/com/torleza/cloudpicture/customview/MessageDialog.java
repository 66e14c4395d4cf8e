/*
 * Builds confirmation dialogs from values gathered in a chained Builder. Each of the three create
 * methods inflates its own layout into a new MessageDialog with a transparent window background.
 * Each method hides the title and message views when the value is missing, and hides a button when
 * its text is null. Button clicks are reported to VdsAgent and then forwarded to the stored
 * DialogInterface listener with the dialog and a button constant. The agreement variant also wires
 * two links that start agreement activities.
 */
package com.torleza.cloudpicture.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreement1Activity;
import com.torleza.cloudpicture.activity.main.UserRegisterAgreementActivity;

public class MessageDialog extends Dialog {

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds plain field values until a create method runs; each create call builds a new dialog
     * from the current values, so one Builder can produce several dialogs.
     */
    public static class Builder{
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * The context supplies the layout inflater and, in the agreement variant, starts the link
         * activities.
         */
        public Builder(Context context) {
            this.context = context;
        }
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * A null text hides the button entirely; a text with a null listener shows the button
         * without attaching a click handler.
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }
        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }
        /**
         * Two-button variant: title, message, confirm and cancel, each hidden when its value is
         * missing.
         */
        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            // An empty BitmapDrawable draws nothing, so the window background becomes transparent
            // and only the inflated layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            View layout = inflater.inflate(R.layout.dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_title = layout.findViewById(R.id.title);
            TextView tv_msg = layout.findViewById(R.id.message);
            // The title is hidden for null and for the empty string, so an empty title leaves no
            // blank row.
            if (title != null && title.length() > 0) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            // set the message
            if (message != null && message.length() > 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(message);
            } else {
                tv_msg.setVisibility(View.GONE);
            }
            // Only a null text hides the button; an empty string still shows it, with no label.
            if (positiveText != null) {
                ((Button)layout.findViewById(R.id.btn_sure)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button)layout.findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            // Reports the click to the GrowingIO VdsAgent before forwarding it.
                            VdsAgent.onClick(this, v);
                            // The listener receives the dialog and BUTTON_POSITIVE; nothing here
                            // dismisses the dialog, so the listener must call dismiss if the
                            // dialog should close.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_sure).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button)layout.findViewById(R.id.btn_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button)layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Same forwarding as the confirm button, with BUTTON_NEGATIVE as the
                            // which value.
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            // setContentView clears the content area and installs layout again, so the dialog ends
            // with this single view as its content.
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Single-button variant built from dialog_single_button_layout; negativeText and
         * negativeListener are ignored here, so only the confirm button can appear.
         */
        public MessageDialog createSingleButtonDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            View layout = inflater.inflate(R.layout.dialog_single_button_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_title = layout.findViewById(R.id.title);
            TextView tv_msg = layout.findViewById(R.id.message);
            if (title != null && title.length() > 0) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            // set the message
            if (message != null && message.length() > 0) {
                tv_msg.setVisibility(View.VISIBLE);
                tv_msg.setText(message);
            } else {
                tv_msg.setVisibility(View.GONE);
            }
            // Same rule as the two-button dialog: a null text hides the confirm button, and a
            // missing listener leaves it with no handler set here.
            if (positiveText != null) {
                ((Button)layout.findViewById(R.id.btn_sure)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button)layout.findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_sure).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Agreement variant: the message field is not used; the layout's two agreement links start
         * activities, and the confirm and cancel buttons follow the same rules as create().
         */
        public MessageDialog createAgreementDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化dialog
            final MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
            View layout = inflater.inflate(R.layout.dialog_agreement_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView tv_title = layout.findViewById(R.id.title);
            TextView tv_user_agreement = layout.findViewById(R.id.tv_user_agreement);
            TextView tv_privacy_agreement = layout.findViewById(R.id.tv_privacy_agreement);

            if (title != null && title.length() > 0) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // Each link starts its activity from the builder's context without dismissing the
            // dialog.
            tv_user_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(new Intent(context, UserRegisterAgreement1Activity.class));
                }
            });

            // This link opens UserRegisterAgreementActivity and the other opens
            // UserRegisterAgreement1Activity; the pairing of text views to activities is fixed
            // here.
            tv_privacy_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    context.startActivity(new Intent(context, UserRegisterAgreementActivity.class));
                }
            });

            if (positiveText != null) {
                ((Button)layout.findViewById(R.id.btn_sure)).setText(positiveText);
                if (positiveListener != null) {
                    ((Button)layout.findViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_sure).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button)layout.findViewById(R.id.btn_cancel)).setText(negativeText);
                if (negativeListener != null) {
                    ((Button)layout.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
