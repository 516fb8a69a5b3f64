/*
 * Declares a public class in the bean package with no members.
 */
package com.dalrato.sdk.bean;

public class PersonCentre {
}
