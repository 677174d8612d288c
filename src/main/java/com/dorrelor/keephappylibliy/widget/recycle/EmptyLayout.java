/*
 * Builds a white, clickable overlay holding a progress bar, an EmptyView and a retry button. It
 * attaches the overlay at full size to the given view or to its parent, and keeps it hidden until
 * a show method runs. showLoading, showEmpty and showError all go through show, which sets which
 * pieces are visible, fills the EmptyView with the stored drawable and text when not loading, and
 * brings the overlay to the front; showContent hides it again. The empty text, drawable and button
 * flag are stored by setters and read only at the next showEmpty.
 */
package com.dorrelor.keephappylibliy.widget.recycle;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dorrelor.keephappylibliy.R;

/**
 * Loading, empty and error states laid over the given view (inside it when it is a ViewGroup,
 * as in a pull-to-refresh frame, which then still pulls over them). The error button shows the
 * loading state and calls the retry listener.
 */
public class EmptyLayout {
    private final Context context;
    private final LinearLayout stateView;
    private final ProgressBar progress;
    private final EmptyView emptyView;
    private final Button button;
    private boolean emptyButtonShow = true;
    private int emptyDrawable;
    private String emptyText;
    private View.OnClickListener errorListener;

    public EmptyLayout(Context context, View view) {
        this.context = context;
        stateView = new LinearLayout(context);
        stateView.setOrientation(LinearLayout.VERTICAL);
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        // Clickable, so touches on the overlay do not reach the content underneath.
        stateView.setClickable(true);
        progress = new ProgressBar(context);
        stateView.addView(progress, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // stateView is passed only so the inflater can build layout parameters; the view is
        // attached by the addView that follows.
        emptyView = (EmptyView) LayoutInflater.from(context).inflate(R.layout.lib2_empty_view, stateView, false);
        stateView.addView(emptyView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button = new Button(context);
        button.setText(R.string.lib_retry);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay switches to loading before the retry listener runs, so the listener
                // starts from the loading state.
                showLoading();
                errorListener.onClick(v);
            }
        });
        stateView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // For a plain view the overlay is added to the view's parent after its existing children,
        // so it draws over its siblings.
        ViewGroup host = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        host.addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView.setVisibility(View.GONE);
    }

    public void setEmptyButtonShow(boolean show) {
        emptyButtonShow = show;
    }

    public void setEmptyDrawable(int drawableRes) {
        emptyDrawable = drawableRes;
    }

    /** The title, with the second line under it when that is not empty. */
    public void setEmptyText(String title, String message) {
        // Example: ("No data", "Pull to refresh") gives two lines; an empty or null message leaves
        // the title on its own.
        emptyText = TextUtils.isEmpty(message) ? title : title + "\n" + message;
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        errorListener = listener;
    }

    public void showLoading() {
        show(true, null, false);
    }

    public void showEmpty() {
        // Falls back to the default empty string when setEmptyText was never called.
        show(false, emptyText != null ? emptyText : context.getString(R.string.lib_empty_default), emptyButtonShow);
    }

    public void showError() {
        // The error state always shows the retry button, with the error text and the stored empty
        // drawable.
        show(false, context.getString(R.string.lib_error_text), true);
    }

    /** A 200 reply that brought nothing is empty; any other code is an error, with retry. */
    public void showEmptyOrError(int errcode) {
        if (errcode == 200) {
            showEmpty();
        } else {
            showError();
        }
    }

    public void showContent() {
        stateView.setVisibility(View.GONE);
    }

    /**
     * Loading shows only the progress bar and leaves the EmptyView's old content; every other
     * state hides the progress bar and refills the EmptyView.
     */
    private void show(boolean loading, String text, boolean withButton) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(loading ? View.GONE : View.VISIBLE);
        if (!loading) {
            emptyView.setData(emptyDrawable, text);
        }
        button.setVisibility(withButton ? View.VISIBLE : View.GONE);
        stateView.setVisibility(View.VISIBLE);
        // Moves the overlay to the top of its parent's order, so it draws above children added
        // after it.
        stateView.bringToFront();
    }
}
