/*
 * Shared base for the app's fragments. It wires an optional SwipeRefreshLayout, shows or hides
 * sections of the inherited action bar view, and shows one reusable modal dialog. A subclass
 * assigns swipeRefresh before onActivityCreated, typically in onCreateView, so that
 * onActivityCreated can tint it and onStart can register this fragment as its listener. Both
 * dialog methods store their dialog in dialogPadrao, so opening a new dialog first dismisses the
 * one still showing. actionBar and activity are inherited fields.
 */
package br.org.galnonix.ici.educacao.ui.base;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AlertDialog;

public abstract class BaseFragmentApp extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Null unless a subclass assigns it, and every use in this class checks for null first.
     */
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Holds the dialog most recently created by showDialog or showDialogEducacao. The close
     * buttons' listeners read it when clicked.
     */
    private Dialog dialogPadrao = null;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (swipeRefresh != null) {
            // Runs after onCreateView, so a swipeRefresh assigned there is already set when it is
            // tinted with the primary color.
            swipeRefresh.setColorSchemeColors(Util.getColor(R.color.primary));
        }
    }

    /**
     * Empty default, so subclasses without pull-to-refresh need not implement the listener.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onStart() {
        super.onStart();

        if (swipeRefresh != null) {
            // Registered on every start, so pulls are routed to the subclass's onRefresh override.
            swipeRefresh.setOnRefreshListener(this);
        }
    }

    public void setBuscar() {
        // Unlike setIconeBar and setSubTitle, this does not check actionBar for null, so the
        // action bar view must already exist.
        actionBar.findViewById(R.id.menu_avancar_icone).setVisibility(View.GONE);
        actionBar.findViewById(R.id.menu_buscar).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.menu_avancar).setVisibility(View.VISIBLE);
    }

    public void setIconeBar(int resId, Bitmap bitmap) {
        if (actionBar != null) {
            actionBar.setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.cardFotoPerfil).setVisibility(View.VISIBLE);
            actionBar.findViewById(R.id.extra_bar).setVisibility(View.VISIBLE);

            // A non-null bitmap takes priority, and resId is only the fallback.
            if (bitmap != null) {
                ((CircleImageView) actionBar.findViewById(R.id.iconeUsuario)).setImageBitmap(bitmap);
            }else {
                ((CircleImageView) actionBar.findViewById(R.id.iconeUsuario)).setImageResource(resId);
            }
        }
    }

    /**
     * Does nothing when there is no action bar or its layout has no menu_subtitle view.
     */
    public void setSubTitle(String titulo) {
        if (actionBar != null) {
            TextView menu_subtitle = actionBar.findViewById(R.id.menu_subtitle);

            if (menu_subtitle != null) {
                menu_subtitle.setVisibility(View.VISIBLE);
                menu_subtitle.setText(titulo);
            }
        }
    }

    public void setToolbarDetalhesAgenda() {
        actionBar.findViewById(R.id.toolbar_agenda_detalhes).setVisibility(View.VISIBLE);
    }

    /**
     * setTopbar and setTopbarMain toggle the same views in opposite ways. setTopbar hides
     * informacoes_aula and leaves extra_bar unchanged, while setTopbarMain shows extra_bar.
     */
    public void setTopbar() {
        actionBar.findViewById(R.id.topbar_interno).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.topbar_main).setVisibility(View.GONE);
        actionBar.findViewById(R.id.informacoes_aula).setVisibility(View.GONE);
        actionBar.findViewById(R.id.imgMain).setVisibility(View.GONE);
        actionBar.findViewById(R.id.imgTop).setVisibility(View.VISIBLE);
    }

    public void setTopbarMain() {
        actionBar.findViewById(R.id.topbar_interno).setVisibility(View.GONE);
        actionBar.findViewById(R.id.topbar_main).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.extra_bar).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.imgMain).setVisibility(View.VISIBLE);
        actionBar.findViewById(R.id.imgTop).setVisibility(View.GONE);
    }

    /**
     * Dismisses any dialog still showing before building the new one. Because the dialog is not
     * cancelable, back presses and outside taps do not close it, but btnFechar does.
     */
    public void showDialog(String titulo, String mensagem) {
        if (dialogPadrao != null && dialogPadrao.isShowing()) {
            dialogPadrao.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = getLayoutInflater().inflate(R.layout.fragment_dialog, null);

        // This plain variant hides the success/error icon.
        view.findViewById(R.id.imgSucesso).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.dialogTitle)).setText(titulo);
        ((TextView) view.findViewById(R.id.dialogMsg)).setText(mensagem);

        view.findViewById(R.id.btnFechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, and by then it refers to the dialog created
                // below.
                dialogPadrao.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);

        dialogPadrao = builder.create();
        dialogPadrao.show();
    }

    /**
     * Same flow as showDialog, but the icon stays visible and shows the done drawable when sucesso
     * is true and the error drawable otherwise.
     */
    public void showDialogEducacao(String titulo, String mensagem, boolean sucesso) {
        if (dialogPadrao != null && dialogPadrao.isShowing()) {
            dialogPadrao.dismiss();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = getLayoutInflater().inflate(R.layout.fragment_dialog, null);

        if (sucesso) {
            ((ImageView) view.findViewById(R.id.imgSucesso)).setImageResource(R.drawable.ic_concluido);
        } else {
            ((ImageView) view.findViewById(R.id.imgSucesso)).setImageResource(R.drawable.icn_erro);
        }

        ((TextView) view.findViewById(R.id.dialogTitle)).setText(titulo);
        ((TextView) view.findViewById(R.id.dialogMsg)).setText(mensagem);

        view.findViewById(R.id.btnFechar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPadrao.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);

        dialogPadrao = builder.create();
        dialogPadrao.show();
    }

    public void stopSwipeRefresh() {
        // Does nothing when no swipe layout was assigned or no refresh is running.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }
}
