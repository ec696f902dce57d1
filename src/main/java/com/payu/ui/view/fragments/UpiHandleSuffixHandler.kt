/*
 * Replaces everything from the last '@' of the view model's base handle. For example, base "abc@x"
 * with handle "@y" sets handleText to "abc@y".
 */
package com.payu.ui.view.fragments

class UpiHandleSuffixHandler(private val fragment: UpiFragment) : (String) -> Unit {
    override fun invoke(handle: String) {
        val viewModel = fragment.viewModel
        if (viewModel != null) {
            val baseHandle = viewModel.baseHandle
            val prefix = baseHandle?.subSequence(0, baseHandle.lastIndexOf('@'))
            viewModel.handleText.value = "${prefix}${handle}"
        }
    }

}
