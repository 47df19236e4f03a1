/*
 * Declares an empty type with no fields or methods.
 */
package com.solvivia.app.bean;

public class TaskInfoVideoReward {
}
