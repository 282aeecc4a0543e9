/*
 * RxJava Function that receives an upload error and passes it, with the captured
 * QuestionnaireUploadRequest, to RefinePresenter.handleUploadError. It then emits that same
 * request in place of the error.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import io.reactivex.functions.Function;

import io.intrepid.sonde.nova_athena.models.QuestionnaireUploadRequest;

public final class UploadErrorFunction implements Function {
  private final QuestionnaireUploadRequest request;

  public UploadErrorFunction(QuestionnaireUploadRequest request) {
    this.request = request;
  }

  @Override
  public final Object apply(Object o) throws Exception {
    QuestionnaireUploadRequest request = this.request;
    Throwable throwable = (Throwable) o;
    RefinePresenter.handleUploadError(request, throwable);
    return request;
  }
}
