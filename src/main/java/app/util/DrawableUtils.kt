/*
 * Each call builds a new GradientDrawable filled with light grey, with its corners rounded by
 * radiusDp.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue

/** The rounded light-grey background of the list rows and panels. */
object DrawableUtils {
    @JvmStatic
    fun roundedDrawable(context: Context?, radiusDp: Float): Drawable = GradientDrawable().apply {
        setColor(Color.rgb(238, 238, 238))
        // With a context the radius is converted from dp to pixels, so 8 dp on a 2.0-density
        // screen gives 16 px; with a null context 8 is used as pixels.
        cornerRadius = context?.let {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, it.resources.displayMetrics)
        } ?: radiusDp
    }
}
