/*
 * TextView whose constructors apply a Gotham typeface through GothamFonts.applyFont after the
 * superclass is set up. The code-only constructor passes null attributes and gets the book face.
 */
package com.rentatix.rentatix4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class GothamTextView extends TextView
{
  public GothamTextView(Context context)
  {
    super(context);
    GothamFonts.applyFont(this, context, null);
  }

  public GothamTextView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    GothamFonts.applyFont(this, context, attrs);
  }

  public GothamTextView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    GothamFonts.applyFont(this, context, attrs);
  }
}
