/*
 * Lets the user pick interest themes shown as toggle chips, then saves the picks. loadData queues
 * the theme list task. Its result fills listaTemasInteresse, unless a list was restored, and then
 * builds the chips. Chip taps flip each theme's selecionado flag inside that same list. The save
 * button turns the list into selected and removed id lists, and a successful save closes the
 * screen. The list is kept across state saves as JSON, so unsaved toggles survive a restore.
 */
package br.org.galnonix.ici.educacao.ui.fragment.usuario;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.TemasInteresseGravarRequest;
import br.org.galnonix.ici.educacao.controller.client.response.TemasInteresseResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TemasInteresseFragment extends BaseFragmentApp {
    public final static String TAG = "TEMAS_INTERESSE";
    /**
     * The single model for the screen. Chips mutate its selecionado flags, onSaveInstanceState
     * serializes it, and the save request is built from it.
     */
    private TemasInteresseResponse listaTemasInteresse;

    private FlexboxLayout temasInteresse;
    private Button btnSalvarTemasInteresse;

    public static TemasInteresseFragment newInstance() {
        TemasInteresseFragment fragment = new TemasInteresseFragment();
        fragment.setArguments();
        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle args) {
        // Restores the list, including toggles not yet saved, from the JSON stored under
        // "listaTemasInteresse".
        Bundle fragmentArgs = super.getFragmentArgs(args);
        if (args != null) {
            listaTemasInteresse = new Gson().fromJson(args.getString("listaTemasInteresse"), TemasInteresseResponse.class);
        }
        return fragmentArgs;
    }

    @Override
    public void getLayoutField(View v) {
        temasInteresse = v.findViewById(R.id.temasInteresse);
        btnSalvarTemasInteresse = v.findViewById(R.id.btnSalvarTemasInteresse);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    @Override
    public void loadData() {
        // Queued even after a restore. postExecuteTask then ignores the server list because one
        // already exists.
        getTaskService().addTask(new UsuarioTask(UsuarioTask.LISTAR_TEMAS_INTERESSE, this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSalvarTemasInteresse:
                // Each theme goes into exactly one list: selected ids to add, all others to
                // remove. For example, theme 3 selected and theme 5 not gives listaTemasInteresse
                // [3] and listaTemasInteresseRemover [5].
                TemasInteresseGravarRequest temasInteresseGravarRequest = new TemasInteresseGravarRequest();
                temasInteresseGravarRequest.listaTemasInteresseRemover = new ArrayList<Integer>();
                temasInteresseGravarRequest.listaTemasInteresse = new ArrayList<Integer>();
                temasInteresseGravarRequest.participanteId = EducacaoApp.usuario.id;
                // The request is sent whenever the list has entries. With no list or an empty one,
                // only the toast is shown.
                if (Util.temValor(listaTemasInteresse) && listaTemasInteresse.entidade.size() > 0) {
                    for (TemasInteresseResponse.Entidade temaInteresse : listaTemasInteresse.entidade) {
                        if (temaInteresse.selecionado)
                            temasInteresseGravarRequest.listaTemasInteresse.add(temaInteresse.id);
                        else temasInteresseGravarRequest.listaTemasInteresseRemover.add(temaInteresse.id);
                    }
                    getTaskService().addTask(new UsuarioTask(this, temasInteresseGravarRequest));
                } else
                    super.showLongToast("Selecione um tema de interesse");
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_cadastro_temas_interesse, container, false);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole list with its current selections, to be read back in getFragmentArgs.
        outState.putString("listaTemasInteresse", new Gson().toJson(listaTemasInteresse));
    }

    @Override
    public void postExecuteTask(Object result, int taskId) {
        switch (taskId) {
            case UsuarioTask.LISTAR_TEMAS_INTERESSE:
                // A non-success response shows its descricao, and a String result is shown as is.
                // Any other result is silently ignored.
                if (result != null && result instanceof TemasInteresseResponse) {
                    try {
                        TemasInteresseResponse response = (TemasInteresseResponse) result;
                        if (response.sucesso) {
                            // The server list is adopted only when none exists yet. After a
                            // restore, the restored selections win and setLayoutView has already
                            // built their views.
                            if (!Util.temValor(listaTemasInteresse)) {
                                listaTemasInteresse = new TemasInteresseResponse();
                                listaTemasInteresse.entidade = new ArrayList<TemasInteresseResponse.Entidade>();
                                listaTemasInteresse.entidade.addAll(response.entidade);
                                carregarTemasInteresse();
                            }
                        } else
                            showLongToast(response.descricao);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (result instanceof String)
                    showLongToast(((String) result));
                break;
            case UsuarioTask.GRAVAR_TEMAS_INTERESSE:
                if (result != null && result instanceof Retorno) {
                    try {
                        Retorno response = (Retorno) result;
                        // Only a successful save leaves the screen. On failure the user stays with
                        // the same selections and can retry.
                        if (response.sucesso) {
                            showLongToast(response.descricao);
                            activity.popFragment();
                        } else
                            showLongToast(response.descricao);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (result instanceof String)
                    showLongToast(((String) result));
                break;
        }
    }

    @Override
    public void setFragmentArguments(Bundle args) {

    }

    @Override
    public void setLayoutView(View v, Bundle savedInstanceState) {
        // Only a restored list exists at this point, so chips are built here for it. A fresh list
        // gets its chips from postExecuteTask instead.
        setIconeBar(R.drawable.icn_interesse_g, null);
        setTitle(getString(R.string.titulo_tema_interesse));
        if (Util.temValor(listaTemasInteresse))
            carregarTemasInteresse();
    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {
        btnSalvarTemasInteresse.setOnClickListener(this);
    }

    /**
     * Inflates one chip per theme into the flexbox. This is called once per view, when the list is
     * first loaded or, for a list kept from before, when the view is set up, so chips are not
     * duplicated.
     */
    public void carregarTemasInteresse() {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        for (final TemasInteresseResponse.Entidade temaInteresse : listaTemasInteresse.entidade) {
            // Inflating with a null parent drops the layout's root layout params, which is why
            // MarginLayoutParams are set by hand below.
            View linha = inflater.inflate(R.layout.fragment_item_temas_interesse,
                    null);
            final TextView descricao = linha.findViewById(R.id.descricao);
            descricao.setText("" + temaInteresse.descricao);

            LinearLayout btnTemaInteresse = linha.findViewById(R.id.btnTemaInteresse);

            final View excluir = linha.findViewById(R.id.fechar);
            // The initial look mirrors the stored flag: a selected theme shows the close icon, is
            // activated and has white text. An unselected one hides the icon and uses the primary
            // colour.
            if(temaInteresse.selecionado) {
                excluir.setVisibility(View.VISIBLE);
                btnTemaInteresse.setActivated(true);
                descricao.setTextColor(getResources().getColor(R.color.sac_white));
            } else {
                excluir.setVisibility(View.GONE);
                btnTemaInteresse.setActivated(false);
                descricao.setTextColor(getResources().getColor(R.color.primary));
            }

            btnTemaInteresse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the list element itself, set just below, so indexOf finds it, and
                    // after the flip tagLinha already holds the new selecionado value for the
                    // checks that follow.
                    TemasInteresseResponse.Entidade tagLinha = (TemasInteresseResponse.Entidade) v.getTag();
                    TemasInteresseFragment.this.listaTemasInteresse.entidade.get(TemasInteresseFragment.this.listaTemasInteresse.entidade.indexOf(tagLinha)).selecionado = !tagLinha.selecionado;
                    if(tagLinha.selecionado) {
                        excluir.setVisibility(View.VISIBLE);
                        v.setActivated(true);
                        descricao.setTextColor(getResources().getColor(R.color.sac_white));
                    } else {
                        excluir.setVisibility(View.GONE);
                        v.setActivated(false);
                        descricao.setTextColor(getResources().getColor(R.color.primary));
                    }
                }
            });
            btnTemaInteresse.setTag(temaInteresse);

            // Taps on the row outside the chip button go to the fragment's onClick(View), which
            // passes unknown ids to super.onClick.
            linha.setOnClickListener(this);
            linha.setTag(temaInteresse);

            // Each chip gets a 10 dp top margin, converted to pixels, so that wrapped rows in the
            // flexbox are spaced apart.
            int marginTopPx = Util.dpToPx(10);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = marginTopPx;
            linha.setLayoutParams(layoutParams);

            temasInteresse.addView(linha);
        }
    }
}
