/*
 * Button whose constructors apply a Gotham typeface through GothamFonts.applyFont once the
 * superclass has read its attributes. The code-only constructor passes null attributes and so gets
 * the book face.
 */
package com.rentatix.rentatix4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GothamButton extends Button
{
  public GothamButton(Context context)
  {
    super(context);
    GothamFonts.applyFont(this, context, null);
  }

  public GothamButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    GothamFonts.applyFont(this, context, attrs);
  }

  public GothamButton(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    GothamFonts.applyFont(this, context, attrs);
  }
}
