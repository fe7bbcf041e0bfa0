/*
 * ToggleButton whose constructors apply a Gotham typeface through GothamFonts.applyFont after the
 * superclass is set up. The code-only constructor passes null attributes and so falls back to the
 * book face.
 */
package com.rentatix.rentatix4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class GothamToggleButton extends ToggleButton
{
  public GothamToggleButton(Context context)
  {
    super(context);
    GothamFonts.applyFont(this, context, null);
  }

  public GothamToggleButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    GothamFonts.applyFont(this, context, attrs);
  }

  public GothamToggleButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    GothamFonts.applyFont(this, context, attrs);
  }
}
