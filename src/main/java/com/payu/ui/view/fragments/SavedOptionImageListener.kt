package com.payu.ui.view.fragments

import android.graphics.Bitmap
import android.widget.ImageView
import com.payu.assetprovider.BitmapCallback

/** Shows each image it receives in its view. */
class SavedOptionImageListener(private val imageView: ImageView) : BitmapCallback {
    /**
     * A null bitmap clears the view; the url is not checked.
     */
    override fun onBitmapReceived(imageUrl: String?, bitmap: Bitmap?) = imageView.setImageBitmap(bitmap)
}
