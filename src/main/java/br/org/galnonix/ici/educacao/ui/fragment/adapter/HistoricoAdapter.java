/*
 * Shows a person's course history as cards grouped under year headers. Each card has a colored
 * status label and, depending on status and flags, buttons to issue a certificate, cancel an
 * enrolment or leave a waiting list. Those buttons build requests and queue ModuloTask jobs on the
 * fragment's task service with this adapter as TaskHandler, so the results return through
 * postExecuteTask, which picks the case by task id. A result either opens the generated PDF, shows
 * the server's message and asks the listener to reload, or shows an error text as a toast. The
 * confirmation dialogs share the dialogPadrao field, so at most one of them is open through this
 * adapter at a time.
 */
package br.org.galnonix.ici.educacao.ui.fragment.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.EducacaoApp;
import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.request.GerarCertificadoRequest;
import br.org.galnonix.ici.educacao.controller.client.response.GerarCertificadoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.historico.CursoHistoricoResponse;
import br.org.galnonix.ici.educacao.controller.client.retorno.Retorno;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.HistoricoFragment;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Constants;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HistoricoAdapter extends RecyclerView.Adapter implements TaskHandler {

    /**
     * Supplies the task service, the toasts, the message dialogs and the layout inflater for the
     * confirmation dialogs.
     */
    private BaseFragmentApp baseFragment;
    /**
     * Context used to build the confirmation dialogs.
     */
    private Activity activity;
    private List<CursoHistoricoResponse> dados;
    /**
     * The confirmation dialog currently or last shown. Each new one dismisses a showing one first,
     * and the dialog buttons close whatever this field holds at click time.
     */
    private Dialog dialogPadrao = null;
    /**
     * Receives openPDF after a certificate is converted and recarregar after a cancel succeeds.
     */
    private HistoricoAdapterListener listener;

    /**
     * The fragment is kept as a BaseFragmentApp. The list starts empty, and addData also handles a
     * null list.
     */
    public HistoricoAdapter(Activity activity, HistoricoFragment baseFragment, HistoricoAdapterListener listener) {
        dados = new ArrayList<>();
        this.baseFragment = baseFragment;
        this.activity = activity;
        this.listener = listener;
    }


    /**
     * Appends rather than replaces, and notifies only when something was added, so null or empty
     * input changes nothing. Appended items take part in the year-header check against the last
     * existing item, so a page that continues the same year adds no new header.
     */
    public void addData(List<CursoHistoricoResponse> dados) {
        if (this.dados == null) {
            this.dados = new ArrayList<>();
        }
        if (dados != null && dados.size() > 0) {
            this.dados.addAll(dados);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        if (dados != null) {
            return dados.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final CursoHistoricoResponse historico = dados.get(position);
        // The item is stored as the row's tag so it can be read back from the view.
        holder.itemView.setTag(historico);

        // The header shows on the first row and when the year differs from the previous item.
        // Example: rows with years 2020, 2020, 2019 show headers on the first and third rows only.
        if (position == 0 || dados.get(position - 1).ano != historico.ano) {
            holder.itemView.findViewById(R.id.anoMarco).setVisibility(View.VISIBLE);
            ((TextView) holder.itemView.findViewById(R.id.anoMarco)).setText(String.valueOf(historico.ano));
        } else {
            holder.itemView.findViewById(R.id.anoMarco).setVisibility(View.GONE);
        }

        // Every optional part is hidden first on each bind because rows are recycled. The status
        // switch below then shows only what the current item allows.
        holder.itemView.findViewById(R.id.vereda_descricao).setVisibility(View.GONE);

        final LinearLayout certificado = holder.itemView.findViewById(R.id.certificado);
        certificado.setVisibility(View.GONE);

        final LinearLayout listaEspera = holder.itemView.findViewById(R.id.listaEspera);
        listaEspera.setVisibility(View.GONE);

        final LinearLayout cancelarInscricao = holder.itemView.findViewById(R.id.cancelarInscricao);
        cancelarInscricao.setVisibility(View.GONE);

        // Listeners are set again on each bind so they capture the current item, replacing those
        // left by the item the recycled row showed before.
        holder.itemView.findViewById(R.id.btnEmitirCertificado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emitirCertificado(historico);
            }
        });

        holder.itemView.findViewById(R.id.btnCancelarInscricao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(historico.id);
            }
        });

        holder.itemView.findViewById(R.id.btnCancelarListaEspera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogLista(historico.id);
            }
        });


        // The cast assumes the button background is a GradientDrawable. It is made private to this
        // row before its color is changed for each status.
        GradientDrawable background = (GradientDrawable) holder.itemView.findViewById(R.id.btn_situacao).getBackground().mutate();
        String situacao = null;
        // Each status sets the fill and a 1-pixel stroke to the same color and picks a label.
        // Status 1 shows the cancel button only with flagCancelarInscricao, status 2 always shows
        // the waiting-list button, and status 3 shows the certificate button only with
        // flagEmitirCertificado. A value outside 0 to 5 matches no case, so the label gets null
        // text and the background keeps the color it already had.
        switch (historico.status) {
            case 0:
                background.setColor(Util.getColor(R.color.btn_em_andamento));
                background.setStroke(1, Util.getColor(R.color.btn_em_andamento));
                situacao = "Em Andamento";
                break;
            case 1:
                background.setColor(Util.getColor(R.color.btn_inscrito));
                background.setStroke(1, Util.getColor(R.color.btn_inscrito));
                situacao = "Inscrito";

                if(historico.flagCancelarInscricao){
                    cancelarInscricao.setVisibility(View.VISIBLE);
                }

                break;
            case 2:
                background.setColor(Util.getColor(R.color.btn_lista_espera));
                background.setStroke(1, Util.getColor(R.color.btn_lista_espera));
                situacao = "Lista de Espera";
                listaEspera.setVisibility(View.VISIBLE);
                break;
            case 3:
                background.setColor(Util.getColor(R.color.btn_concluido));
                background.setStroke(1, Util.getColor(R.color.btn_concluido));
                situacao = "Concluído";

                if(historico.flagEmitirCertificado){
                    certificado.setVisibility(View.VISIBLE);
                }

                break;
            case 4:
                background.setColor(Util.getColor(R.color.btn_nao_concluido));
                background.setStroke(1, Util.getColor(R.color.btn_nao_concluido));
                situacao = "Não Concluído";
                break;
            case 5:
                background.setColor(Util.getColor(R.color.btn_reprovado));
                background.setStroke(1, Util.getColor(R.color.btn_reprovado));
                situacao = "Reprovado";
                break;
        }

        ((Button) holder.itemView.findViewById(R.id.btn_situacao)).setText(situacao);

        ((TextView) holder.itemView.findViewById(R.id.dataMarco)).setText(historico.dataFimTurma);
        ((TextView) holder.itemView.findViewById(R.id.vereda_titulo)).setText(historico.nome);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates from Constants.activity, which must be set before rows are created.
        View itemView = LayoutInflater.from(Constants.activity)
                .inflate(R.layout.template_card_historico, parent, false);

        return new HistoricoAdapter.ViewHolder(itemView);
    }

    @Override
    public void postExecuteTask(Object result, int taskId) {
        // The task ids match the ids passed when the tasks are built below: GERAR_CERTIFICADO is
        // the certificate PDF, CANCELAR_INSCRICAO cancels an enrolment, CANCELAR_LISTA_ESPERA
        // leaves the waiting list.
        switch (taskId) {
            case ModuloTask.GERAR_CERTIFICADO:
                // For the certificate the response carries the PDF content; a String result is
                // the server's message.
                if(result != null && result instanceof GerarCertificadoResponse){
                    try {
                        // If the conversion throws, the error is only printed and openPDF is not
                        // called.
                        Util.converterPDF(((GerarCertificadoResponse) result).entidade);
                        listener.openPDF();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(result instanceof String){
                    // A String result is shown as a long toast. In all three tasks this is the
                    // only other outcome handled.
                    baseFragment.showLongToast(((String) result));
                }
                break;
            case ModuloTask.CANCELAR_INSCRICAO:
                // On success the server's descricao is shown under the cancel title and the
                // listener reloads the list. Any other non-String result is ignored.
                if(result != null && result instanceof Retorno){
                    try {
                        baseFragment.showDialog(baseFragment.getString(R.string.inscricao_modal_cancelar_inscricao),((Retorno) result).descricao);
                        listener.recarregar();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(result instanceof String){
                    baseFragment.showLongToast(((String) result));
                }
                break;
            case ModuloTask.CANCELAR_LISTA_ESPERA:
                if(result != null && result instanceof Retorno){
                    try {
                        baseFragment.showDialog(baseFragment.getString(R.string.inscricao_modal_cancelar_lista_espera),((Retorno) result).descricao);
                        listener.recarregar();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if(result instanceof String){
                    baseFragment.showLongToast(((String) result));
                }
                break;
        }
    }

    /**
     * Progress updates are ignored, and only the final result is used.
     */
    @Override
    public void publishProgress(Object object, AbstractTask task) {

    }

    /**
     * Implemented by the host, so the adapter can hand off showing the PDF and reloading the
     * history.
     */
    public interface HistoricoAdapterListener {
        public void openPDF();
        public void recarregar();

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * With notify false the data is dropped silently, and the caller must notify before the next
     * layout.
     */
    public void reset(boolean notify) {
        dados = new ArrayList<>();
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list, keeping the caller's object rather than a copy. A null argument
     * becomes an empty list.
     */
    public void setData(List<CursoHistoricoResponse> dados) {
        if(dados != null) {
            this.dados = dados;
        }else{
            this.dados = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Two paths build the request. With scaps set, the item's own id is the action id and the
     * request is always queued. Otherwise acaoId must be non-zero, or only an error toast appears.
     * Both paths read EducacaoApp.usuario, so it must be set.
     */
    private void emitirCertificado(final CursoHistoricoResponse curso) {
        GerarCertificadoRequest request = new GerarCertificadoRequest();

        if(curso.scaps){
            request.scaps = true;
            request.Id = EducacaoApp.usuario.id;
            request.AcaoId = curso.id;

            // Zero means absent, so each zero id is sent as null. Example: moduloId 0, programaId
            // 7 and serieId 0 give ModuloId null, ProgramaId 7 and SerieId null.
            if(curso.moduloId != 0) {
                request.ModuloId = curso.moduloId;
            }else{
                request.ModuloId = null;
            }
            if(curso.programaId != 0) {
                request.ProgramaId = curso.programaId;
            }else{
                request.ProgramaId = null;
            }
            if(curso.serieId != 0) {
                request.SerieId = curso.serieId;
            }else{
                request.SerieId = null;
            }
            request.TipoDocente = EducacaoApp.usuario.tipoDocente;
            request.TipoUsuario = EducacaoApp.usuario.tipoUsuario;
            // Queued with this adapter as handler, so the outcome arrives in postExecuteTask.
            baseFragment.getTaskService().addTask(
                    new ModuloTask(this, request)
            );
        }else{
            if(curso.acaoId != 0) {
                request.Id = EducacaoApp.usuario.id;
                request.AcaoId = curso.acaoId;
                if(curso.moduloId != 0) {
                    request.ModuloId = curso.moduloId;
                }else{
                    request.ModuloId = null;
                }
                if(curso.programaId != 0) {
                    request.ProgramaId = curso.programaId;
                }else{
                    request.ProgramaId = null;
                }
                if(curso.serieId != 0) {
                    request.SerieId = curso.serieId;
                }else{
                    request.SerieId = null;
                }
                request.TipoDocente = EducacaoApp.usuario.tipoDocente;
                request.TipoUsuario = EducacaoApp.usuario.tipoUsuario;
                baseFragment.getTaskService().addTask(
                        new ModuloTask(this, request)
                );
            }else {
                baseFragment.showLongToast("Não foi possível emitir o certificado");
            }
        }
    }

    /**
     * CANCELAR_INSCRICAO routes the result to the enrolment cancel case in postExecuteTask.
     */
    private void cancelarInscricao(int id, String motivo) {
        // motivo may be empty, since the dialog sends whatever text the field holds.
        baseFragment.getTaskService().addTask(
                new ModuloTask(this, ModuloTask.CANCELAR_INSCRICAO, motivo, id)
        );
    }

    /**
     * CANCELAR_LISTA_ESPERA routes the result to the waiting list case in postExecuteTask.
     */
    private void cancelarListaEspera(int id) {
        // Only the id is sent, because the waiting-list dialog asks for no reason.
        baseFragment.getTaskService().addTask(
                new ModuloTask(this, ModuloTask.CANCELAR_LISTA_ESPERA, id)
        );
    }

    /**
     * Opens the enrolment-cancel confirmation for the given course id. Nothing is sent until its
     * confirm button is pressed.
     */
    private void showDialog(final int id) {
        if(dialogPadrao != null && dialogPadrao.isShowing()) {
            dialogPadrao.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = baseFragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_dialog_cancelar, null);
        final EditText edtMotivo = dialogView.findViewById(R.id.cancelamentoMotivo);

        dialogView.findViewById(R.id.btnInscCancelar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is closed before the request is queued, and the reason is read from
                // the field at click time.
                dialogPadrao.dismiss();
                cancelarInscricao(id, edtMotivo.getText().toString());
            }
        });

        dialogView.findViewById(R.id.btnInscVoltar).setActivated(true);
        dialogView.findViewById(R.id.btnInscVoltar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPadrao.dismiss();
            }
        });
        builder.setView(dialogView);
        // Not cancelable, so back presses and outside taps do not close it and only its two
        // buttons do.
        builder.setCancelable(false);

        dialogPadrao = builder.create();
        dialogPadrao.show();

    }

    /**
     * Confirms leaving the waiting list. Unlike in the enrolment dialog, here btnInscCancelar only
     * closes the dialog and btnInscConfirmar sends the request.
     */
    private void showDialogLista(final int id) {
        if(dialogPadrao != null && dialogPadrao.isShowing()) {
            dialogPadrao.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = baseFragment.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.fragment_dialog_lista, null);

        dialogView.findViewById(R.id.btnInscCancelar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes without sending anything.
                dialogPadrao.dismiss();
            }
        });

        dialogView.findViewById(R.id.btnInscCancelar).setActivated(true);
        dialogView.findViewById(R.id.btnInscConfirmar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogPadrao.dismiss();
                cancelarListaEspera(id);
            }
        });
        builder.setView(dialogView);
        builder.setCancelable(false);

        dialogPadrao = builder.create();
        dialogPadrao.show();

    }

}
