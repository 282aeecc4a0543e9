/*
 * Decides where the alert screen goes after Next. If a secondary contact is chosen, it only
 * delegates to the view. Otherwise it makes sure a manager subscription exists, records the
 * acknowledgement, then opens an unanswered questionnaire or goes home. The repository is built
 * once per presenter from the application's API client, database and a mapper. The asynchronous
 * chain runs through the base presenter's scheduler transformer and a loading transformer tied to
 * the view, and the result is handed to disposables.
 */
package io.intrepid.sonde.nova_athena.screens.manageralert;

import android.text.TextUtils;

import f.b.d0.c_2;
import f.b.n;

import io.intrepid.sonde.SondeApplication;
import io.intrepid.sonde.base.BasePresenter;
import io.intrepid.sonde.base.PresenterDependencies;
import io.intrepid.sonde.data.mapper.UserDataMapper;
import io.intrepid.sonde.data.model.NotificationSubscription;
import io.intrepid.sonde.data.model.QuestionnaireIdResp;
import io.intrepid.sonde.repository.UserRepositoryImpl;
import io.intrepid.sonde.util.ConfigHelper;
import io.intrepid.sonde.util.RxLoadingUtils;
import io.intrepid.sonde.rest.SondeRetrofitClient;
import io.sonde.R;

import java.net.UnknownHostException;

import retrofit2.HttpException;

import m.a.a;

public class ManagerAlertPresenterImpl extends BasePresenter<ManagerAlertView> implements ManagerAlertPresenter {

    final private UserRepositoryImpl repository = new UserRepositoryImpl(
            SondeRetrofitClient.getApi(SondeApplication.getInstance()),
            SondeApplication.getInstance().getDatabase().userDao(), new UserDataMapper());

    public ManagerAlertPresenterImpl(ManagerAlertView view, PresenterDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // Sets the application-wide foreground flag on attach. The success path clears it again
        // just before navigating away.
        SondeApplication.isInForeground = true;
    }

    @Override
    public void onContinue(boolean addSecondaryContact, String subscriptionId) {
        // The secondary contact branch skips subscription creation entirely; the subscription id
        // is simply passed along.
        if (addSecondaryContact) {
            view.openSecondaryContact(subscriptionId);
        } else {
            disposables.b(
                    createSubscription(subscriptionId)
                            .a(applySchedulersFlowable())
                            .a(RxLoadingUtils.loadingIndicatorObservable(view))
                            .a(
                                    (c_2<Boolean>) success -> {
                                        // The acknowledgement is stored before the view check, so
                                        // it is recorded even if the screen detached while the
                                        // request ran.
                                        repository.setUserAcknowledgedToManagerAlert();
                                        if (view != null) {
                                            SondeApplication.isInForeground = false;
                                            // No stored questionnaire id means home. For example,
                                            // a response of null opens the questions, while a
                                            // response whose id is "r1" goes home.
                                            QuestionnaireIdResp quesIdResponse = dataStore.getQuestionnaireId();
                                            // A questionnaire without a response has not been answered yet.
                                            if (quesIdResponse != null && (quesIdResponse.getResponse() == null || quesIdResponse.getResponse().getId() == null)) {
                                                view.openAskQuestions(quesIdResponse.getId());
                                            } else {
                                                view.navigateToHome();
                                            }
                                        }
                                    },
                                    error -> {
                                        // Errors other than UnknownHostException and HttpException are only
                                        // logged, and no dialog is shown.
                                        a.a(error);
                                        // A dialog is shown only while a view is attached;
                                        // otherwise the error is only logged.
                                        if (view != null) {
                                            if (error instanceof UnknownHostException) {
                                                view.showErrorDialog(SondeApplication.getInstance().getString(R.string.no_internet_error));
                                                return;
                                            }
                                            else if(error instanceof HttpException) {
                                                // The dialog text comes from the HTTP error body
                                                // through ConfigHelper rather than a fixed string.
                                                String message = ConfigHelper.extractErrorMessage((HttpException) error);
                                                view.showErrorDialog(message);
                                                return;
                                            }
                                        }
                                    }
                            ));

        }
    }

    /**
     * A null or empty id (TextUtils.isEmpty covers both) creates a new EMAIL subscription, and the
     * lambda discards the repository result in favour of true. A non-empty id yields true from the
     * literal alone, without calling the repository.
     */
    private n<Boolean> createSubscription(String subscriptionId) {
        if (TextUtils.isEmpty(subscriptionId)) {
            NotificationSubscription subscription = new NotificationSubscription();
            subscription.setMedium(new String[]{"EMAIL"});
            return repository.createManagerSubscription(subscription).d(o -> true);
        } else {
            return n.a(true);
        }
    }
}
