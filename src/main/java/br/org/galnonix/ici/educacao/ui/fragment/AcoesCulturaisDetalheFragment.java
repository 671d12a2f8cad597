/*
 * Shows the details of one cultural action and lets the signed-in user sign up for its prize
 * draws. newInstance stores the action id, which round-trips through the argument bundle via
 * setFragmentArguments and getFragmentArgs. loadData fills the image from a cache and queues a
 * task that fetches the details. postExecuteTask renders the response through carregarDetalhes and
 * keeps the draw list in premios, which is shared by the prize dialog, onSelectPremio and the
 * saved state. Confirming the dialog queues a sign-up task whose result is reported in a toast.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.InscricoesRequest;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalPremioResponse;
import br.org.galnonix.ici.educacao.controller.client.response.AcaoCulturalResponse;
import br.org.galnonix.ici.educacao.controller.client.response.ContempladosResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.UsuarioTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.PremiosAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class AcoesCulturaisDetalheFragment extends BaseFragmentApp implements PremiosAdapter.PremiosAdapterListener {

    public static final String TAG = "ACOES_CULTURAIS_DETALHES";

    /**
     * Separate from the base class's private dialog field, so the prize dialog and the dialogs
     * from showDialog or showDialogEducacao do not dismiss each other.
     */
    private Dialog dialogPadrao = null;

    private ImageView imgDetalhes;
    private TextView titulo;
    private TextView descricao;
    private Button btnInscricaoPremios;
    private TextView dataInicio;
    private TextView dataFim;
    private LinearLayout contemplados;
    private TextView listaContemplados;

    private RecyclerView recycle;
    private PremiosAdapter adapter;
    /**
     * Draw list from the last details response. onSelectPremio toggles flagInscrito on its
     * entries, and the dialog's confirm button reads those flags.
     */
    private List<AcaoCulturalPremioResponse.Entidade> premios;
    private int idAcao;

    private void carregarDetalhes(final AcaoCulturalResponse.Entidade entidade) {
        titulo.setText(entidade.titulo);
        // The description is rendered as HTML, with clickable links shown in blue.
        descricao.setText(Html.fromHtml(entidade.descricao));

        descricao.setMovementMethod(LinkMovementMethod.getInstance());
        descricao.setLinkTextColor(Color.BLUE);

        dataInicio.setText(entidade.dataInicio);
        dataFim.setText(entidade.dataFim);

        // Builds one HTML line per winner, sign-up date then name. For example, two winners give
        // two lines separated by <br/>. With no winners, the block keeps whatever visibility it
        // already has.
        if (Util.temValor(entidade.contemplados) && entidade.contemplados.size() > 0) {
            contemplados.setVisibility(View.VISIBLE);
            String texto = "";
            for (ContempladosResponse contemplado : entidade.contemplados) {
                texto = texto + contemplado.dataInscricao + " " + contemplado.participanteNome + "<br/>";
            }

            listaContemplados.setText(Html.fromHtml(texto));
        }

        // The sign-up button appears only when the action has at least one draw.
        if (Util.temValor(entidade.sorteios) && entidade.sorteios.size() > 0) {
            btnInscricaoPremios.setVisibility(View.VISIBLE);
        } else {
            btnInscricaoPremios.setVisibility(View.GONE);
        }

        // The listener captures this response's draw list. postExecuteTask assigns the same list
        // to premios, so flags set through onSelectPremio are the ones the dialog reads.
        btnInscricaoPremios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogPresenca(entidade.sorteios);
            }
        });
    }

    public static AcoesCulturaisDetalheFragment newInstance(int idAcao) {
        AcoesCulturaisDetalheFragment fragment = new AcoesCulturaisDetalheFragment();
        // setFragmentArguments later writes this field under "idAcao", and getFragmentArgs reads
        // it back.
        fragment.idAcao = idAcao;
        fragment.setArguments();

        return fragment;
    }

    @Override
    public Bundle getFragmentArgs(Bundle savedInstance) {
        Bundle args = super.getFragmentArgs(savedInstance);

        if (args != null) {
            idAcao = args.getInt("idAcao");
        }

        if (savedInstance != null) {
            Gson gson = new Gson();
            // Restores the draw list that onSaveInstanceState stored as JSON under "premios".
            premios = gson.fromJson(savedInstance.getString("premios"), List.class);
        }

        return args;
    }

    @Override
    public void getLayoutField(View view) {
        imgDetalhes = (ImageView) view.findViewById(R.id.img_acao_cultural);
        titulo = (TextView) view.findViewById(R.id.titulo);
        descricao = (TextView) view.findViewById(R.id.descricao);
        btnInscricaoPremios = (Button) view.findViewById(R.id.btnInscricaoPremios);
        dataInicio = (TextView) view.findViewById(R.id.dataInicio);
        dataFim = (TextView) view.findViewById(R.id.dataFim);
        contemplados = (LinearLayout) view.findViewById(R.id.linearContemplados);
        listaContemplados = (TextView) view.findViewById(R.id.listaContemplados);
    }

    @Override
    public String getTAG() {
        return TAG;
    }

    public void inscricao(InscricoesRequest request) {
        getTaskService().addTask(new UsuarioTask(this, request));
    }

    @Override
    public void loadData() {
        // Util.getBitmapFromCache fills imgDetalhes from the cache keyed by idAcao. Its boolean
        // result is passed to the task as the offline flag.
        boolean isOffline = Util.getBitmapFromCache(idAcao, imgDetalhes);
        getTaskService().addTask(new UsuarioTask(UsuarioTask.LISTAR_DETALHES_ACOES_CULTURAIS, idAcao, isOffline, this));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_acoes_culturais_detalhes, container, false);
    }

    /**
     * Left empty because this layout never assigns swipeRefresh.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Gson gson = new Gson();
        // Stores the draws as a JSON string. If no details have loaded yet, premios is null and
        // Gson writes "null".
        outState.putString("premios", gson.toJson(premios));
    }

    @Override
    public void onSelectPremio(AcaoCulturalPremioResponse.Entidade entidade, boolean isInscrito) {
        // The entry must be in premios. indexOf compares with equals, and a miss returns -1, which
        // makes get throw IndexOutOfBoundsException.
        int index = premios.indexOf(entidade);

        AcaoCulturalPremioResponse.Entidade premio = premios.get(index);
        premio.flagInscrito = isInscrito;
    }

    @Override
    public void postExecuteTask(Object result, int idTask) {
        if (idTask == UsuarioTask.LISTAR_DETALHES_ACOES_CULTURAIS) {
            if (result != null && result instanceof AcaoCulturalResponse) {
                try {
                    AcaoCulturalResponse acaoCulturalResponse = ((AcaoCulturalResponse) result);

                    if (acaoCulturalResponse.sucesso) {
                        // The image is fetched into the cache only when the response carries one.
                        // Otherwise the cached image set in loadData stays.
                        if (Util.temValor(acaoCulturalResponse.entidade.imagem)) {
                            Util.getBitmapFromCacheTaskBase64(activity, acaoCulturalResponse.entidade.imagem, idAcao, imgDetalhes);
                        }

                        carregarDetalhes(acaoCulturalResponse.entidade);

                        premios = acaoCulturalResponse.entidade.sorteios;
                    } else {
                        showLongToast(acaoCulturalResponse.descricao);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result instanceof String) {
                showLongToast((String) result);
            }

        } else if (idTask == UsuarioTask.INSCRICAO_PREMIOS) {
            if (result != null && result instanceof Retorno) {

                try {
                    Retorno retorno = (Retorno) result;
                    showLongToast(retorno.descricao);

                    // After a failed sign-up, the details are reloaded, which replaces premios and
                    // its flags with a fresh response.
                    if (!retorno.sucesso) {
                        loadData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result instanceof String) {
                showLongToast((String) result);
            }
        }

    }

    @Override
    public void setFragmentArguments(Bundle savedInstance) {
        savedInstance.putInt("idAcao", idAcao);
    }

    @Override
    public void setLayoutView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void setViewEvent(View view, Bundle savedInstanceState) {

    }

    /**
     * Shows the draws as a selectable list in a non-cancelable dialog. The parameter hides the
     * field, but both point to the same list when the dialog is opened from the details button.
     */
    public void showDialogPresenca(final List<AcaoCulturalPremioResponse.Entidade> premios) {
        if (dialogPadrao != null && dialogPadrao.isShowing()) {
            dialogPadrao.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = getLayoutInflater().inflate(R.layout.fragment_dialog_premios, null);

        // A new RecyclerView is inflated on every opening, while the adapter is created once and
        // reused across openings.
        recycle = (RecyclerView) view.findViewById(R.id.recyclerPremios);

        if (adapter == null) {
            adapter = new PremiosAdapter(this);
        }

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

        recycle.setHasFixedSize(false);
        recycle.setLayoutManager(layoutManager);
        recycle.setAdapter(adapter);

        adapter.setData(premios);

        view.findViewById(R.id.btnConfirmar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InscricoesRequest request = new InscricoesRequest();
                request.inscricoes = new ArrayList<>();
                
                // Only draws with flagInscrito set are added, each paired with the signed-in
                // user's id. For example, three draws with two checked give two inscriptions. With
                // nothing checked, an empty request is still queued.
                for (AcaoCulturalPremioResponse.Entidade premio : premios) {
                    if (premio.flagInscrito) {
                        InscricoesRequest.Entidade item = new InscricoesRequest.Entidade();
                        item.sorteioId = premio.id;
                        item.participanteId = EducacaoApp.usuario.id;

                        request.inscricoes.add(item);
                    }
                }

                inscricao(request);

                dialogPadrao.dismiss();
            }
        });

        view.findViewById(R.id.btnCancelar).setActivated(true);
        view.findViewById(R.id.btnCancelar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reloads the details, so the flags toggled in the dialog are replaced by
                // the reloaded data.
                loadData();
                dialogPadrao.dismiss();
            }
        });

        builder.setView(view);
        builder.setCancelable(false);

        dialogPadrao = builder.create();
        dialogPadrao.show();
    }
}
