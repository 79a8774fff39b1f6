/*
 * Empty final class with no members, holding no constants or behavior.
 */
package app.task;

public final class ApiConstants {
}
