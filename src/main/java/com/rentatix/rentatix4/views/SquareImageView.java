/*
 * ImageView that measures itself square by handing the width spec to both dimensions in onMeasure.
 */
package com.rentatix.rentatix4.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView
{
  public SquareImageView(Context context)
  {
    super(context);
  }

  public SquareImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * For example, a width spec of EXACTLY 300px yields 300x300, whatever height spec the layout
   * passed.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // height follows the width to keep the view square
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
