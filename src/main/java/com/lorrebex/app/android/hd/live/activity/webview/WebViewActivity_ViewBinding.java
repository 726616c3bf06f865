/*
 * Finds WebViewActivity's web view, title text, progress bar and outer layout under a root view
 * and assigns them to the activity's fields. A click on the back view is sent to OnClick. unbind
 * clears the fields and removes that listener, and may run once.
 */
package com.lorrebex.app.android.hd.live.activity.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrebex.app.android.hd.live.R;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View view2131624776;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Looks in the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    target.mOutView = Utils.findRequiredViewAsType(source, R.id.outView, "field 'mOutView'", RelativeLayout.class);
    target.mWv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'mWv'", WebView.class);
    target.mTextTopBar = Utils.findRequiredViewAsType(source, R.id.text_top_bar, "field 'mTextTopBar'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", MaterialProgressBar.class);
    // The back view has no field; it is stored only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.back_top_bar, "method 'OnClick'");
    view2131624776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // The second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOutView = null;
    target.mWv = null;
    target.mTextTopBar = null;
    target.mProgressbar = null;

    view2131624776.setOnClickListener(null);
    view2131624776 = null;
  }
}
