/*
 * Stand-in for GradedTest of Gradescope's jh61b grader library, which no
 * package registry serves. Only the members that this project uses.
 */
package com.gradescope.jh61b.grader;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a JUnit test as a graded test with a name and a maximum score
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GradedTest {

	/**
	 * The name of the graded test
	 */
	String name();

	/**
	 * The most points the test can give
	 */
	double max_score();

}
