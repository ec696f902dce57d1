/*
 * Enumerates two base URL kinds, INFO and SECURE, with no attached values.
 */
package com.payu.otpassist.models

enum class BaseUrl { INFO, SECURE }
