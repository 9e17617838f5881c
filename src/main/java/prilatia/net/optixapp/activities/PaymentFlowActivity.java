package prilatia.net.optixapp.activities;

import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import prilatia.net.optixapp.dataModels.AccountContract;
import prilatia.net.optixapp.features.plans.plans.AccountListBottomFragment;

/**
 * Base of the screens where paying can run short (a missing payment method, too little
 * allowance): it takes the accounts offered by PlanAccountListService, keeps the action to run
 * again once a payment method has been added (request 9), and the screen to come back to when
 * the flow is done.
 */
public class PaymentFlowActivity extends GenericActivity implements PaymentFlowLifecycle.View {

    /**
     * onActivityResult runs savedFunction only for a RESULT_OK answer to this request code, so
     * whatever opens the add-payment-method screen must use it.
     */
    public static final int REQUEST_CODE_ADD_PAYMENT_METHOD = 9;

    /**
     * The allowance being asked for (set by the insufficient-allowance dialog and read once by the
     * plan sale selection): an object id and its type.
     */
    public static String selectedId = "";
    /**
     * Static, so these values are shared by every payment flow screen and outlive the screen that
     * set them; a reader sees whatever was set last.
     */
    public static String selectedType = "";

    public static void setSelectedId(String id) {
        selectedId = id;
    }

    public static void setSelectedType(String type) {
        selectedType = type;
    }

    /**
     * Each screen has its own view model. It is attached in onResume and detached in onPause, so
     * it has a view only while the screen is in the foreground.
     */
    private final PaymentFlowLifecycle.ViewModel viewModel = new PaymentFlowViewModel();

    private String originalClassName = "";
    /**
     * Defaults to a no-op, so it can be invoked without a null check.
     */
    private Function0<Unit> onCancelFunction = () -> Unit.INSTANCE;
    @Nullable
    private Function0<Unit> savedFunction;

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.onViewAttached(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewModel.onViewDetached();
    }

    public String getOriginalClassName() {
        return originalClassName;
    }

    public void setOriginalClassName(String originalClassName) {
        this.originalClassName = originalClassName;
    }

    public Function0<Unit> getOnCancelFunction() {
        return onCancelFunction;
    }

    /**
     * Run when the account choice is closed without a choice.
     */
    public void setOnCancelFunction(Function0<Unit> onCancelFunction) {
        this.onCancelFunction = onCancelFunction;
    }

    @Nullable
    public Function0<Unit> getSavedFunction() {
        return savedFunction;
    }

    public void setSavedFunction(@Nullable Function0<Unit> savedFunction) {
        this.savedFunction = savedFunction;
    }

    /**
     * Offers the accounts in a sheet; the one picked opens the sale of plans and passes for it,
     * which comes back to this screen when done.
     */
    @Override
    public void showAccountList(ArrayList<AccountContract> accountList) {
        AccountListBottomFragment.newInstance(accountList, true, originalClassName)
                .show(getSupportFragmentManager(), "account_list");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add does nothing. savedFunction is not cleared here, so it stays
        // set for any later OK result with the same code.
        if (requestCode == REQUEST_CODE_ADD_PAYMENT_METHOD && resultCode == RESULT_OK && savedFunction != null) {
            savedFunction.invoke();
        }
    }
}
