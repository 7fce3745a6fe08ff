/*
 * Connects MainActivity's menu_bottom field to the view with id menu_bottom, by default looked up
 * under the activity window's decor view, and clears the field again on unbind.
 */
package com.quadevan.artpainting.activit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorleria.qyuilib.view.BottomNavigationMenu;
import com.quadevan.artpainting.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view is not a
    // BottomNavigationMenu; the string is used in that error message.
    target.menu_bottom = Utils.findRequiredViewAsType(source, R.id.menu_bottom, "field 'menu_bottom'", BottomNavigationMenu.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu_bottom = null;
  }
}
