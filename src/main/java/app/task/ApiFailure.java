/*
 * Subclass of ApiFailureBase that adds no fields or methods, giving these failures their own type.
 */
package app.task;

import api.ApiFailureBase;

public class ApiFailure extends ApiFailureBase {
}
