package br.org.galnonix.ici.educacao.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.firebase.FirebaseNotification;
import br.org.galnonix.ici.educacao.ui.fragment.CursosDetalhesFragment;
import br.org.galnonix.ici.educacao.ui.fragment.MapaFragment;
import br.org.galnonix.ici.educacao.ui.fragment.OnboardFragment;
import br.org.galnonix.ici.educacao.ui.fragment.RegistrarPresencaFragment;

import com.google.gson.Gson;

/**
 * Activity única do aplicativo. Abre a apresentação (onboard) até ela ser vista e depois o login;
 * uma notificação recebida no Intent (extra "notification", JSON de FirebaseNotification) segue
 * pelo login até a tela principal.
 */
public class MainActivity extends BaseNavigation implements MapaFragment.MapaFragmentListener {

    /** O diálogo de registro de presença está aberto (a tela o reabre no onStart) */
    public boolean mostrandoModal = false;

    /** Grade com presença por geolocalização pendente; -1 quando não há */
    public int gradeId = -1;

    public RegistrarPresencaFragment alertDialog;

    private RegistrarPresencaFragment dialogFragment;
    private CursosDetalhesFragment cursoDetalheFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sem o usuário (estático, perdido com o processo) as telas salvas não se sustentam:
        // recomeça do início.
        if (EducacaoApp.usuario == null)
            savedInstanceState = null;

        // The state is cleared before super.onCreate so that the fragments are not restored
        // either.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Only on a fresh start; on restore the FragmentManager brings back the saved screens.
        if (savedInstanceState == null) {
            // Read from the onboard's own preferences file; on first run the default false shows
            // the onboard.
            if (getSharedPreferences(OnboardFragment.PREFERENCES_ONBOARD, Context.MODE_PRIVATE).getBoolean(EducacaoApp.PREFERENCES.ONBOARD_VISUALIZADO, false)) {
                // A missing extra reaches Gson as null and comes back null, meaning no
                // notification.
                goToLogin(this, new Gson().fromJson(getIntent().getStringExtra("notification"), FirebaseNotification.class));
            } else {
                setRoot(this, OnboardFragment.newInstance(false));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // O leitor de QR code é aberto pela activity: o resultado vai ao diálogo de presença.
        if (requestCode == RegistrarPresencaFragment.BARCODE_READER_ACTIVITY_REQUEST && dialogFragment != null)
            dialogFragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the notification and clears it, so a second call gets null.
     */
    public FirebaseNotification getFirebaseNotification() {
        FirebaseNotification pendente = notification;
        notification = null;
        return pendente;
    }

    public void setCursoDetalheFragment(CursosDetalhesFragment fragment) {
        cursoDetalheFragment = fragment;
    }

    public CursosDetalhesFragment getCursoDetalheFragment() {
        return cursoDetalheFragment;
    }

    public void setDialogFragment(RegistrarPresencaFragment fragment) {
        dialogFragment = fragment;
    }

    @Override
    public void onRegistrarPresencaGeo(int gradeId) {
        this.gradeId = gradeId;
    }
}
