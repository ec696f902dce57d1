/*
 * How a beneficiary account is verified; penny drop is the only mode defined.
 */
package com.payu.base.models

enum class BeneficiaryVerificationMode {
    PENNY_DROP
}
