/*
 * Resolves a font name built from XML attributes to a typeface loaded from the app's assets, and
 * keeps each loaded typeface for reuse. applyFont reads fontVariant and textStyle and builds a key
 * for fontsByName. loadTypeface then creates the typeface once per enum value, in a static array
 * indexed by ordinal. The Gotham views call applyFont from their constructors.
 */
package com.rentatix.rentatix4.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentatix.skinned.templateapp4.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GothamFonts
{
  /**
   * Keys are a variant name, optionally followed by "Ita"; the map is read-only once the class is
   * initialised.
   */
  public static final Map<String, RentatixFonts> fontsByName;
  /**
   * One slot per RentatixFonts value, indexed by ordinal; the size 8 must match the enum.
   */
  static final Typeface[] typefaceCache = new Typeface[8];

  static
  {
    HashMap<String, RentatixFonts> fonts = new HashMap<String, RentatixFonts>();
    fonts.put("bold", RentatixFonts.GOTHAM_BOLD);
    fonts.put("boldIta", RentatixFonts.GOTHAM_BOLD_ITA);
    fonts.put("book", RentatixFonts.GOTHAM_BOOK);
    fonts.put("bookIta", RentatixFonts.GOTHAM_BOOK_ITA);
    fonts.put("light", RentatixFonts.GOTHAM_LIGHT);
    fonts.put("lightIta", RentatixFonts.GOTHAM_LIGHT_ITA);
    fonts.put("medium", RentatixFonts.GOTHAM_MEDIUM);
    fonts.put("mediumIta", RentatixFonts.GOTHAM_MEDIUM_ITA);
    fontsByName = Collections.unmodifiableMap(fonts);
  }

  /**
   * Only the first call for a given font reads the assets; later calls return the cached slot. A
   * null font throws NullPointerException at ordinal(), which applyFont catches.
   */
  private static Typeface loadTypeface(RentatixFonts font, AssetManager assets)
  {
    if (typefaceCache[font.ordinal()] == null)
    {
      switch (font)
      {
      case GOTHAM_BOLD:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Bold.otf");
        break;
      case GOTHAM_BOLD_ITA:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-BoldIta.otf");
        break;
      case GOTHAM_BOOK:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Book.otf");
        break;
      case GOTHAM_BOOK_ITA:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-BookIta.otf");
        break;
      case GOTHAM_LIGHT:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Light.otf");
        break;
      case GOTHAM_LIGHT_ITA:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-LightIta.otf");
        break;
      case GOTHAM_MEDIUM:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Medium.otf");
        break;
      case GOTHAM_MEDIUM_ITA:
        typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-MediumIta.otf");
        break;
      default:
        break;
      }
    }
    return typefaceCache[font.ordinal()];
  }

  /**
   * Any non-null textStyle value adds "Ita". For example, fontVariant "medium" with textStyle set
   * gives "mediumIta" (GOTHAM_MEDIUM_ITA), and no attributes at all gives "book" (GOTHAM_BOOK).
   */
  public static void applyFont(TextView view, Context context, AttributeSet attrs)
  {
    String style = null;
    String variant;
    if (attrs != null)
    {
      TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GothamTextView);
      variant = attributes.getString(R.styleable.GothamTextView_fontVariant);
      style = attributes.getString(R.styleable.GothamTextView_textStyle);
      // Recycled only after both strings are read, since a recycled TypedArray must not be used
      // again.
      attributes.recycle();
    }
    else
    {
      variant = null;
    }
    String fontName = (variant == null ? "book" : variant) + (style != null ? "Ita" : "");
    try
    {
      view.setTypeface(loadTypeface(fontsByName.get(fontName), context.getAssets()));
    }
    catch (Exception ignored)
    {
      // unknown variant or missing asset: the default typeface is kept
    }
  }

  /**
   * Ordinals index typefaceCache, so adding a value means growing that array and adding a load
   * case.
   */
  public static enum RentatixFonts
  {
    GOTHAM_BOLD, GOTHAM_BOOK, GOTHAM_LIGHT, GOTHAM_MEDIUM, GOTHAM_BOLD_ITA, GOTHAM_BOOK_ITA, GOTHAM_LIGHT_ITA, GOTHAM_MEDIUM_ITA;
  }
}
