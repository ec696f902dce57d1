/*
 * Mutable holder for one account menu row; Lombok generates its getters and setters.
 */
package com.zalvetro.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AccountMenuListItem {
    private String title;
    private String desc;
    private int icon;
    private boolean switchOn;
}
