/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.solvivia.app.event;

public class FollowEvent {
}
