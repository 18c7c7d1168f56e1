/*
 * A wizard step that lists accounts in a vertical RecyclerView backed by an AccountsAdapter, with
 * a button for using another account. Callers pass any list of Account implementations to
 * setAccountsData. Taps arrive through AccountClickListener, which is wrapped into the adapter's
 * own item listener. The back button is hidden on this step.
 */
package com.dorrarex.uikit2.components.login;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.List;

import unnamed.AccountsAdapter;
import unnamed.BaseWizardView;
import unnamed.ItemListAdapter;
import unnamed.R;
import unnamed.ViewUtils;

public class SelectAccountView extends BaseWizardView {

    public enum AccountStatus { AccountOk, AccountError }

    public interface AccountClickListener {
        void onAccountClick(Account account, int position);
    }

    /**
     * Each list item provides a name and a status, either ok or error.
     */
    public interface Account {
        AccountStatus getStatus();
        String getName();
    }

    private RecyclerView accountsList;
    private Button useAnotherAccountButton;

    /**
     * Created by its field initializer, which runs before init. init can therefore attach it to
     * the RecyclerView, and data may be set any time after construction.
     */
    private final AccountsAdapter adapter = new AccountsAdapter();

    public SelectAccountView(Context context) {
        this(context, null);
    }

    public SelectAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void findViews() {
        useAnotherAccountButton = findViewById(R.id.button_wizard_choose_account_use_another);
        accountsList = findViewById(R.id.recycler_wizard_choose_account_list);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initToolbar();
        setContentLayout(R.layout.layout_wizard_choose_account);
        findViews();

        if (accountsList != null) {
            accountsList.setLayoutManager(new LinearLayoutManager(getContext()));
            // setHasFixedSize tells RecyclerView that item changes do not change its own size.
            // Over-scroll glow is turned off.
            accountsList.setHasFixedSize(true);
            accountsList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            accountsList.setAdapter(adapter);
        }

        setBackButtonVisible(false);
    }

    /**
     * The unchecked cast lets a List of any Account subtype be passed. A cast does not copy, so
     * the adapter receives the caller's list object.
     */
    @SuppressWarnings("unchecked")
    public void setAccountsData(List<? extends Account> items) {
        adapter.setItems((List<Account>) items);
    }

    /**
     * A null listener clears the adapter's listener instead of wrapping null.
     */
    public void setOnAccountClickListener(final AccountClickListener listener) {
        if (listener != null) {
            adapter.setListener(new ItemListAdapter.ItemClickListener<Account>() {
                @Override
                public void onItemClick(Account item, int position) {
                    listener.onAccountClick(item, position);
                }
            });
        } else {
            adapter.setListener(null);
        }
    }

    public void setUseAnotherAccountClickListener(OnClickListener listener) {
        if (useAnotherAccountButton != null) {
            ViewUtils.setOnClickListener(useAnotherAccountButton, listener);
        }
    }
}
