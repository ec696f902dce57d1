/*
 * Holds a user id and type, built either empty or with both fields through Lombok.
 */
package com.zalvetro.model;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
public class UserItem {
    private String userId;
    private String userType;
}
