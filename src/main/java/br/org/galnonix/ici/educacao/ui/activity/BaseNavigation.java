package br.org.galnonix.ici.educacao.ui.activity;

import androidx.fragment.app.FragmentManager;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseNotification;
import br.org.galnonix.ici.educacao.ui.fragment.LoginFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MainFragment;
import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

/**
 * Troca a tela raiz do aplicativo (login ou principal): limpa a pilha e põe a nova raiz fora dela,
 * de modo que o voltar na raiz sai do aplicativo.
 */
public abstract class BaseNavigation extends BaseActivity {

    /** Notificação a ser aberta pela tela principal, entregue uma só vez */
    protected FirebaseNotification notification;

    public static void goToLogin(BaseActivity activity, FirebaseNotification notification) {
        // Login receives the notification itself and passes it on after the login succeeds.
        setRoot(activity, LoginFragment.newInstance(notification));
    }

    /**
     * The activity must be a BaseNavigation or the cast throws; MainFragment later reads the
     * notification from it.
     */
    public static void goToMain(BaseActivity activity, FirebaseNotification notification) {
        ((BaseNavigation) activity).notification = notification;

        setRoot(activity, MainFragment.newInstance());
    }

    protected static void setRoot(BaseActivity activity, BaseFragment fragment) {
        FragmentManager manager = activity.getSupportFragmentManager();

        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // commit() is asynchronous, so the new fragment is not attached yet when this method
        // returns.
        manager.beginTransaction().replace(R.id.container, fragment, fragment.getTAG()).commit();

        activity.mainStack = fragment.getTAG();
        activity.voltando = false;
    }
}
