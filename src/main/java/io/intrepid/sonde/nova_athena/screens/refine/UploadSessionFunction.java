/*
 * RxJava Function that takes a PatientSession and attaches it to the captured
 * QuestionnaireUploadRequest through RefinePresenter.attachSession. It then emits the request, so
 * later steps work on the request rather than on the session.
 */
package io.intrepid.sonde.nova_athena.screens.refine;

import io.reactivex.functions.Function;

import io.intrepid.sonde.domain.model.PatientSession;
import io.intrepid.sonde.nova_athena.models.QuestionnaireUploadRequest;

public final class UploadSessionFunction implements Function {
  private final QuestionnaireUploadRequest request;

  public UploadSessionFunction(QuestionnaireUploadRequest request) {
    this.request = request;
  }

  @Override
  public final Object apply(Object o) throws Exception {
    QuestionnaireUploadRequest request = this.request;
    PatientSession session = (PatientSession) o;
    RefinePresenter.attachSession(request, session);
    return request;
  }
}
