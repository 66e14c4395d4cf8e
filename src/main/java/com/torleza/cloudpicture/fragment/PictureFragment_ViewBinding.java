/*
 * Binds PictureFragment's single ScaleView field from the inflated layout and clears it on unbind.
 * A missing scale_pic id makes the constructor throw, and a second unbind throws because target is
 * already null.
 */
package com.torleza.cloudpicture.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torleza.cloudpicture.R;
import com.torleza.cloudpicture.customview.ScaleView;

public class PictureFragment_ViewBinding implements Unbinder {
  private PictureFragment target;

  public PictureFragment_ViewBinding(PictureFragment target, View source) {
    this.target = target;

    target.scalePic = Utils.findRequiredViewAsType(source, R.id.scale_pic, "field 'scalePic'", ScaleView.class);
  }

  @Override
  public void unbind() {
    PictureFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scalePic = null;
  }
}
