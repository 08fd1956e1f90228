/*
 * Holds a dialog's content settings until installContent, which sets the window's content to a
 * layout and wires the stored title, message, list, custom view and buttons into that layout's
 * views. Before installContent, the setters only store values; setTitle, setMessage and setIcon
 * also update their view once it exists. Button presses travel as Messages. setButton wraps each
 * listener in a Message for ButtonHandler, and the shared click listener sends it and then queues
 * a dismiss message on the same handler. AlertParams, which a builder fills, pushes its values in
 * through apply and builds the list view.
 */
package com.xiaomi.router.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.xiaomi.router.R;

import java.lang.ref.WeakReference;

/**
 * Builds and runs the content of an MLAlertDialog from the ml_alertdialog_v6 layout: title with
 * icon, message, list or custom view, and up to three buttons (button1 positive, button2
 * negative, button3 neutral). A button click sends its message or calls its listener, then
 * dismisses the dialog.
 */
public class MLAlertController {
    /**
     * Differs from the DialogInterface button ids, which are negative (-1, -2, -3), so
     * ButtonHandler can tell a dismiss request from a button message.
     */
    private static final int MSG_DISMISS_DIALOG = 1;

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private ListView listView;
    private View view;
    private View embeddedView;
    private View customTitleView;
    /**
     * 0 means the default layout ml_alertdialog_v6 is used.
     */
    private int layoutId;

    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private boolean viewSpacingSpecified = false;

    private TextView buttonPositive;
    private CharSequence buttonPositiveText;
    private Message buttonPositiveMessage;
    private TextView buttonNegative;
    private CharSequence buttonNegativeText;
    private Message buttonNegativeMessage;
    private TextView buttonNeutral;
    private CharSequence buttonNeutralText;
    private Message buttonNeutralMessage;

    private ScrollView scrollView;
    /**
     * Only values above 0 are loaded as an icon resource. -1 means none has been set.
     */
    private int iconId = -1;
    private Drawable icon;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;
    private View parentPanel;
    private boolean inverseBackground;
    private boolean inverted;
    private boolean titleEnabled = true;
    private boolean buttonBarEnabled = true;
    private boolean autoDismiss = true;
    private ListAdapter adapter;
    /**
     * Position to check and scroll to once the adapter is set. -1 checks nothing.
     */
    private int checkedItem = -1;
    private final Handler handler;

    /**
     * Shared by all three buttons, and finds the clicked one by identity.
     */
    private final View.OnClickListener buttonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == buttonPositive && buttonPositiveMessage != null) {
                // Message.obtain sends a copy, so the stored message stays usable for the next
                // click. Sending the original would let it be recycled after handling.
                m = Message.obtain(buttonPositiveMessage);
            } else if (v == buttonNegative && buttonNegativeMessage != null) {
                m = Message.obtain(buttonNegativeMessage);
            } else if (v == buttonNeutral && buttonNeutralMessage != null) {
                m = Message.obtain(buttonNeutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }
            // Post a message so the dialog is dismissed after the listener has run.
            if (autoDismiss) {
                // ButtonHandler dismisses the DialogInterface that the message carries, which here
                // is the one passed to the constructor.
                handler.obtainMessage(MSG_DISMISS_DIALOG, dialogInterface).sendToTarget();
            }
        }
    };

    /**
     * Holds the dialog weakly so that queued messages do not keep it alive. As a result,
     * dialog.get() can be null by the time a button message arrives.
     */
    private static final class ButtonHandler extends Handler {
        private final WeakReference<DialogInterface> dialog;

        ButtonHandler(DialogInterface dialog) {
            this.dialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Button messages carry the OnClickListener in obj, where setButton puts it.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialog.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    public MLAlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
        // A Handler built with no arguments binds to the calling thread's Looper, so the
        // controller must be created on a thread that has one.
        this.handler = new ButtonHandler(di);
    }

    /**
     * requestFeature is only allowed before setContentView, and setupView needs the views that the
     * layout creates.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // With no custom view, or one without any text editor, the window is flagged so that it
        // does not interact with the input method.
        if (view == null || !canTextInput(view)) {
            window.setFlags(android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        window.setContentView(layoutId != 0 ? layoutId : R.layout.ml_alertdialog_v6);
        setupView();
    }

    /**
     * Searches depth first, children from last to first, and stops at the first view that reports
     * itself as a text editor. A non-group view that is not an editor ends its branch.
     */
    static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            if (canTextInput(vg.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Before installContent, titleView is null, so the text is only stored and setupTitle applies
     * it later.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * A custom title replaces the title text and icon entirely, and setupTitle hides both.
     */
    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Clears the spacing flag so setupView adds the view without padding.
     */
    public void setView(View view) {
        this.view = view;
        this.viewSpacingSpecified = false;
    }

    /**
     * setupView applies these as padding on the custom frame, in pixels as setPadding takes them.
     */
    public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
                        int viewSpacingRight, int viewSpacingBottom) {
        this.view = view;
        this.viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
    }

    /**
     * A view shown below the message, in the content area, beside a list or a custom view.
     */
    public void setEmbeddedView(View view) {
        this.embeddedView = view;
    }

    /**
     * A listener without a message becomes a handler message whose what is the button id and whose
     * obj is the listener; ButtonHandler turns it back into the onClick call. A given msg takes
     * precedence over the listener. Any id other than the three button ids throws.
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                buttonPositiveText = text;
                buttonPositiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                buttonNegativeText = text;
                buttonNegativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                buttonNeutralText = text;
                buttonNeutralMessage = msg;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Once the icon view exists, a positive id loads the image and 0 hides the view. A negative id
     * is only stored.
     */
    public void setIcon(int resId) {
        iconId = resId;
        if (iconView != null) {
            if (resId > 0) {
                iconView.setImageResource(iconId);
            } else if (resId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null drawable is stored but leaves the shown icon as it is.
     */
    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null && this.icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setInverseBackground(boolean useInverseBackground) {
        inverseBackground = useInverseBackground;
    }

    /**
     * Swaps the panel to the dark background when inverseBackground is set.
     */
    public void applyInverseBackground() {
        // Does nothing until setupView has found parentPanel. setupView calls this at its end, so
        // setting the flag before then is enough.
        if (parentPanel != null && inverseBackground) {
            parentPanel.setBackgroundColor(0xff303030);
        }
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    public void setTitleEnabled(boolean enabled) {
        titleEnabled = enabled;
    }

    public void setButtonBarEnabled(boolean enabled) {
        buttonBarEnabled = enabled;
    }

    /**
     * False keeps the dialog open when a button is pressed; the listener then dismisses it.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Null unless AlertParams built a list for this controller.
     */
    public ListView getListView() {
        return listView;
    }

    public View getView() {
        return view;
    }

    /**
     * Returns null for an unknown id, and for any id before installContent has found the buttons.
     */
    public TextView getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return buttonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return buttonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return buttonNeutral;
            default:
                return null;
        }
    }

    /**
     * Lets the message's scroll view handle the key first. False means it did not handle it, or
     * that there is no scroll view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Sets up the content first, which places the embedded view and list, then the buttons, then
     * the title. Panels with nothing to show are hidden and the custom view is attached. The list
     * gets its adapter last, once it is in the layout.
     */
    private void setupView() {
        parentPanel = window.findViewById(R.id.parent_panel);
        ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.ml_alertdialog_contentPanel);
        setupContent(contentPanel);
        boolean hasButtons = setupButtons();

        View topPanel = window.findViewById(R.id.ml_alertdialog_topPanel);
        boolean hasTitle = setupTitle(topPanel);

        View buttonPanel = window.findViewById(R.id.ml_alertdialog_buttonPanel);
        // The panel and its separator line are hidden together when no button has text or the bar
        // is turned off.
        if (!hasButtons || !buttonBarEnabled) {
            hide(buttonPanel);
            hide(window.findViewById(R.id.ml_alertdialog_separate_line));
        }

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.ml_alertdialog_customPanel);
        if (view != null) {
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.ml_alertdialog_custom);
            // A view can have only one parent, so a view left over from an earlier parent is
            // detached first; otherwise addView would throw.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            custom.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (viewSpacingSpecified) {
                custom.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
            }
            // With both a list and a custom view, weight 0 keeps the custom panel from taking a
            // share of the weighted height and leaves that share to the list.
            if (listView != null && customPanel != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            hide(customPanel);
            hide(window.findViewById(R.id.ml_alertdialog_custom));
        }

        if (!hasTitle) {
            hide(window.findViewById(R.id.ml_alertdialog_title_template));
        }
        if (listView != null && adapter != null) {
            listView.setAdapter(adapter);
            // Checks the saved position and scrolls to it. The default of -1 skips both.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        applyInverseBackground();
    }

    /**
     * Accepts null, so an id that the layout lacks is simply skipped.
     */
    private static void hide(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether any title is shown. A custom title goes in at index 0 of the top panel and
     * counts as a title even when titleEnabled is false. Otherwise the title needs titleEnabled
     * and non-empty text, and the icon comes from iconId when it is above 0, else from the
     * drawable, else it is hidden.
     */
    private boolean setupTitle(View topPanel) {
        iconView = (ImageView) window.findViewById(R.id.ml_alertdialog_icon);
        titleView = (TextView) window.findViewById(R.id.ml_alertdialog_title);
        if (customTitleView != null && topPanel instanceof ViewGroup) {
            ((ViewGroup) topPanel).addView(customTitleView, 0, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            hide(titleView);
            hide(iconView);
            return true;
        }
        boolean hasTitle = titleEnabled && !TextUtils.isEmpty(title);
        if (hasTitle) {
            titleView.setText(title);
            if (iconId > 0) {
                iconView.setImageResource(iconId);
            } else if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                hide(iconView);
            }
        } else {
            hide(titleView);
            hide(iconView);
            // Without a title, the whole top panel is hidden, and setupView then hides the title
            // template as well.
            hide(topPanel);
        }
        return hasTitle;
    }

    private void setupContent(ViewGroup contentPanel) {
        scrollView = (ScrollView) window.findViewById(R.id.ml_alertdialog_scrollView);
        if (scrollView != null) {
            // Kept out of focus. Key events still reach it through onKeyDown and onKeyUp.
            scrollView.setFocusable(false);
        }
        messageView = (TextView) window.findViewById(R.id.ml_alertdialog_message);
        if (messageView == null) {
            return;
        }
        if (message != null) {
            messageView.setText(message);
        } else {
            hide(messageView);
            // The scroll view is hidden only when it holds no children at all.
            if (scrollView != null && scrollView.getChildCount() == 0) {
                hide(scrollView);
            }
        }
        if (contentPanel != null) {
            if (embeddedView != null) {
                if (embeddedView.getParent() != null) {
                    ((ViewGroup) embeddedView.getParent()).removeView(embeddedView);
                }
                // The embedded view is added before the list, so it comes first in the panel's
                // child order.
                contentPanel.addView(embeddedView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (listView != null) {
                if (listView.getParent() != null) {
                    ((ViewGroup) listView.getParent()).removeView(listView);
                }
                // Added at full height so the list fills whatever space the content panel gives
                // it.
                contentPanel.addView(listView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // A content panel with no message, embedded view or list is hidden so that it takes no
            // space.
            if (message == null && embeddedView == null && listView == null) {
                hide(contentPanel);
            }
        }
    }

    /**
     * Returns true when at least one button has text. Each shown button adds one, so the count
     * runs from 0 to 3.
     */
    private boolean setupButtons() {
        int whichButtons = 0;
        buttonPositive = (TextView) window.findViewById(R.id.ml_alertdialog_button1);
        buttonNegative = (TextView) window.findViewById(R.id.ml_alertdialog_button2);
        buttonNeutral = (TextView) window.findViewById(R.id.ml_alertdialog_button3);
        if (setupButton(buttonPositive, buttonPositiveText)) {
            whichButtons++;
        }
        if (setupButton(buttonNegative, buttonNegativeText)) {
            whichButtons++;
        }
        if (setupButton(buttonNeutral, buttonNeutralText)) {
            whichButtons++;
        }
        return whichButtons != 0;
    }

    private boolean setupButton(TextView button, CharSequence text) {
        if (button == null) {
            return false;
        }
        // The click listener is set even on buttons that end up hidden.
        button.setOnClickListener(buttonHandler);
        // Empty or null text hides the button, so setButton with empty text leaves that button
        // out.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * A ListView that can hold the choice items of the dialog.
     */
    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        protected boolean recycleOnMeasure() {
            return recycleOnMeasure;
        }
    }

    /**
     * What a builder collects; apply hands it to a controller.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;

        /**
         * Defaults to 0, so apply calls setIcon(0) on the controller unless a negative id is set.
         * A drawable icon still shows, because setupTitle uses iconId only when it is above 0.
         */
        public int iconId = 0;
        public Drawable icon;
        public int iconAttrId = 0;
        public int theme;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public int layoutId;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        public View view;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public boolean viewSpacingSpecified = false;
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        /**
         * -1 means no item is checked. createListView copies this value to the controller.
         */
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public boolean forceInverseBackground;
        public boolean inverseBackground;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public float[] itemWeights;
        public MLAlertDialog.DismissCallback dismissCallback;
        public boolean titleEnabled = true;
        public boolean buttonBarEnabled = true;
        public boolean autoDismiss = true;

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            // Used by createListView to inflate the list and its cursor rows.
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Fills the controller before installContent. A custom title takes the place of both title
         * and icon, and each button is set only when its text is non-null. A list is built when
         * items, a cursor or an adapter is given, and a layoutId of 0 keeps the default layout.
         */
        public void apply(MLAlertController dialog) {
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }
                if (icon != null) {
                    dialog.setIcon(icon);
                }
                if (iconId >= 0) {
                    dialog.setIcon(iconId);
                }
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText,
                        positiveButtonListener, null);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText,
                        negativeButtonListener, null);
            }
            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText,
                        neutralButtonListener, null);
            }
            if (forceInverseBackground || inverseBackground) {
                dialog.setInverseBackground(true);
            }
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }
            if (view != null) {
                if (viewSpacingSpecified) {
                    dialog.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight,
                            viewSpacingBottom);
                } else {
                    dialog.setView(view);
                }
            }
            if (layoutId != 0) {
                dialog.setLayoutId(layoutId);
            }
            dialog.setTitleEnabled(titleEnabled);
            dialog.setButtonBarEnabled(buttonBarEnabled);
            dialog.setAutoDismiss(autoDismiss);
        }

        /**
         * Chooses an adapter by choice mode and data source, hands the adapter and checked
         * position to the controller, and wires item clicks. The controller sets the adapter on
         * the list later, in setupView.
         */
        private void createListView(final MLAlertController dialog) {
            final RecycleListView listView = (RecycleListView) inflater.inflate(
                    R.layout.ml_alertdialog_recyclelistview_v6, null);
            ListAdapter listAdapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    listAdapter = new ArrayAdapter<CharSequence>(context,
                            R.layout.ml_alertdialog_multichoice_v6, items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            if (checkedItems != null && checkedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return v;
                        }
                    };
                } else {
                    listAdapter = new CursorAdapter(context, cursor, false) {
                        // Field initializers run after the CursorAdapter constructor, so
                        // getCursor() already returns the cursor. A missing column throws
                        // IllegalArgumentException here.
                        private final int labelIndex = getCursor().getColumnIndexOrThrow(labelColumn);
                        private final int isCheckedIndex = getCursor().getColumnIndexOrThrow(isCheckedColumn);

                        @Override
                        public void bindView(View view, Context ctx, Cursor c) {
                            CheckedTextView text = (CheckedTextView) view;
                            text.setText(c.getString(labelIndex));
                            // A row is checked when its isCheckedColumn holds 1. Any other value
                            // unchecks it.
                            listView.setItemChecked(c.getPosition(), c.getInt(isCheckedIndex) == 1);
                        }

                        @Override
                        public View newView(Context ctx, Cursor c, ViewGroup parent) {
                            return inflater.inflate(R.layout.ml_alertdialog_multichoice_v6, parent, false);
                        }
                    };
                }
            } else {
                // Single-choice lists and plain lists use different row layouts.
                int layout = isSingleChoice ? R.layout.ml_alertdialog_singlechoice_v6
                        : R.layout.ml_alertdialog_item_v6;
                if (cursor != null) {
                    // The bindView override below sets each row's text from labelColumn itself, so
                    // the from/to mapping given here is not what binds the rows.
                    listAdapter = new SimpleCursorAdapter(context, layout, cursor,
                            new String[]{labelColumn}, new int[]{isSingleChoice ? R.id.text1 : 0}, 0) {
                        @Override
                        public void bindView(View view, Context ctx, Cursor c) {
                            ((TextView) view).setText(c.getString(c.getColumnIndexOrThrow(labelColumn)));
                        }
                    };
                } else if (adapter != null) {
                    // A caller's adapter is used as it is, and only when neither multi-choice nor
                    // a cursor applies.
                    listAdapter = adapter;
                } else {
                    listAdapter = new ArrayAdapter<CharSequence>(context, layout, items);
                }
            }
            dialog.adapter = listAdapter;
            dialog.checkedItem = checkedItem;

            // onClickListener takes precedence. The checkbox listener is wired only when
            // onClickListener is null.
            if (onClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        onClickListener.onClick(dialog.dialogInterface, position);
                        // Plain lists close on a click; single-choice lists stay open.
                        if (!isSingleChoice) {
                            dialog.dialogInterface.dismiss();
                        }
                    }
                });
            } else if (onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (checkedItems != null) {
                            // ListView has already toggled the row's check state when onItemClick
                            // runs, so isItemChecked returns the new state, which is copied into
                            // checkedItems.
                            checkedItems[position] = listView.isItemChecked(position);
                        }
                        onCheckboxClickListener.onClick(dialog.dialogInterface, position,
                                listView.isItemChecked(position));
                    }
                });
            }
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            // The choice mode drives the checked state that setItemChecked and isItemChecked use.
            // Without one, a plain list tracks no checks.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // The controller adds this list to the content panel in setupContent.
            dialog.listView = listView;
        }
    }
}
