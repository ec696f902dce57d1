/*
 * Whether a wallet M-PIN is being set or reset; BaseApiLayer.setMPin serves both.
 */
package com.payu.base.models

enum class MPinAction { SET, RESET }
