/*
 * Animation step that advances the shared cursor, wrapping to 0 after maxRepeat, and shows the
 * prefix plus that many copies of unit. It then reposts itself every 500 ms. With maxRepeat 3 the
 * unit count cycles 1, 2, 3, 0.
 */
package com.xiaomi.router.common.widget;

class CustomDynamicTextView$1
    implements Runnable
{

    final CustomDynamicTextView textView;

    public void run()
    {
        String s = "";
        textView.cursor++;
        if(textView.cursor > textView.maxRepeat)
            textView.cursor = 0;
        for(int i = 0; i < textView.cursor; i++)
            s = s.concat(textView.unit);

        textView.setText((new StringBuilder()).append(textView.prefix).append(s).toString());
        textView.handler.postDelayed(this, 500L);
    }

    CustomDynamicTextView$1(CustomDynamicTextView view)
    {
        textView = view;
    }
}
