/*
 * A search bar that looks up typed text and lists the results under the field. setSearchBar must
 * run before any search: it supplies the fragment used for the keyboard, toasts and codigoLicenca,
 * the listener that receives the chosen address, and the task service that runs MapaLocalTask. The
 * search key queues a task whose result comes back through postExecuteTask, which either selects a
 * single match directly or fills the adapter and shows the list. The selected address is shown in
 * short form whenever the field loses focus, and it is saved and restored with the view state as
 * JSON.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.icilibrary.R;
import br.org.galnonix.ici.icilibrary.controller.task.MapaLocalTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.controller.util.Util;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.ui.fragment.BaseFragment;
import br.org.galnonix.ici.icilibrary.ui.fragment.MapaBaseFragment;
import br.org.galnonix.ici.icilibrary.ui.fragment.adapter.SearchEnderecoAdapter;

import com.google.gson.Gson;

import java.util.List;

public class SearchEnderecoBar extends LinearLayout implements TaskHandler, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * The selected address; it is shown in short form while the field is not being edited and is
     * persisted in onSaveInstanceState.
     */
    protected EnderecoModel endereco;
    protected SearchEnderecoAdapter adapter;
    protected RecyclerView recycler;
    protected TextView endereco_busca;
    protected SearchEnderecoAdapter.SearchEnderecoListener listener;
    protected GeneralTaskService taskService;
    protected MapaBaseFragment fragment;
    private LinearLayout rotaButton;
    private View rootView;

    public SearchEnderecoBar(Context context) {
        super(context);
        init(context);
    }

    public SearchEnderecoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchEnderecoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {

        // Inflating with this as the root attaches the template to this layout, so rootView is the
        // bar itself.
        this.rootView = inflate(context, R.layout.template_searchbar_endereco, this);
        this.endereco_busca = rootView.findViewById(R.id.endereco);
        recycler = rootView.findViewById(R.id.enderecos_list);

        if (endereco != null)
            endereco_busca.setText(endereco.toStringShort());

        // The adapter is built with the listener field as it is during construction; setSearchBar
        // later assigns its listener to this same adapter.
        if (adapter == null)
            adapter = new SearchEnderecoAdapter(listener);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);

        endereco_busca.setOnEditorActionListener(this);

        endereco_busca.setOnFocusChangeListener(this);

        rootView.findViewById(R.id.clear_endereco).setOnClickListener(this);

        rotaButton = findViewById(R.id.painel_rota);

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.clear_endereco) {
            // Clearing hides the result list and gives the empty field focus and the keyboard, so
            // typing can start again at once.
            fragment.showKeyboard(endereco_busca);
            endereco_busca.setText("");
            endereco_busca.requestFocus();
            recycler.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the search key is handled; returning false for other actions leaves them to the
        // field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.hideKeyboard(view);

            String busca = view.getText().toString();
            String enderecoAtual = endereco != null ? endereco.toStringShort() : "";

            // The focus listener is detached while focus is cleared, so onFocusChange does not
            // replace the typed query with the previous address while the search runs; it is
            // reattached afterward.
            endereco_busca.setOnFocusChangeListener(null);

            if (Util.temValor(busca)) {
                seachAddressfromSearchBar(busca);
            } else {
                endereco_busca.setText(enderecoAtual);
            }

            endereco_busca.clearFocus();
            endereco_busca.setOnFocusChangeListener(this);

            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // Leaving the field drops any edit and shows the selected address again; with no
        // selection, the typed text stays.
        if (!hasFocus && endereco != null) {
            endereco_busca.setText(endereco.toStringShort());
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState, which nests the parent view's own state
        // under "state".
        Bundle bundle = (Bundle) state;
        final Parcelable parcelable = bundle.getParcelable("state");
        this.endereco = new Gson().fromJson(bundle.getString("endereco"), EnderecoModel.class);
        super.onRestoreInstanceState(parcelable);
    }

    @Override
    public Parcelable onSaveInstanceState() {

        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", parcelable);
        bundle.putString("endereco", new Gson().toJson(endereco));
        return bundle;
    }

    @Override
    public void postExecuteTask(Object result, int requestId) {

        switch (requestId) {
            // search by text
            case MapaLocalTask.BUSCAR_ENDERECOS:
                if (result instanceof List) {

                    List<?> resultados = (List<?>) result;

                    // One result with a latitude is taken as a definite match and goes straight to
                    // the listener without showing the list. One result without a latitude, or
                    // several results, fill the list for the user to pick from. For example, three
                    // results make the list visible, while zero results hide it and show a
                    // not-found toast.
                    if (resultados.size() == 1 && ((EnderecoModel) resultados.get(0)).Latitude != null) {

                        endereco_busca.setText(((EnderecoModel) resultados.get(0)).toStringShort());
                        listener.onSelectEndereco((EnderecoModel) resultados.get(0));
                    } else {

                        adapter.setEnderecos(resultados);
                        if (resultados.size() > 0) {
                            recycler.setVisibility(View.VISIBLE);
                        } else {
                            recycler.setVisibility(View.GONE);
                            fragment.showLongToast("Endereço não encontrado.");
                        }
                    }

                } else {
                    // A result that is not a list is treated as a failed search: the list is
                    // emptied and hidden.
                    adapter.setEnderecos(null);
                    recycler.setVisibility(View.GONE);
                    fragment.showLongToast("Não foi possível buscar o endereço.");
                }
                break;

            // single address lookup
            case MapaLocalTask.BUSCAR_COORDENADA:


                // A null result clears and hides the list the same way as a failed text search.
                if (result != null) {
                    endereco_busca.setText(((EnderecoModel) result).toStringShort());
                    listener.onSelectEndereco((EnderecoModel) result);
                } else {
                    adapter.setEnderecos(null);
                    recycler.setVisibility(View.GONE);
                    fragment.showLongToast("Não foi possível buscar o endereço.");
                }
                break;
        }
    }

    @Override
    public void publishProgress(Object result, AbstractTask task) {

    }

    /**
     * Acts only while the list is visible; when it is already hidden, nothing changes.
     */
    public void resetList() {

        if (recycler.getVisibility() == View.VISIBLE) {
            recycler.setVisibility(View.GONE);
            adapter.setEnderecos(null);
        }
    }

    public void seachAddressfromSearchBar(String texto) {

        // Needs the taskService from setSearchBar; the result returns to this bar through
        // postExecuteTask.
        taskService.addTask(new MapaLocalTask(this, texto, true, fragment.codigoLicenca));
    }

    public void setEndereco(EnderecoModel endereco) {
        this.endereco = endereco;
        // A null address empties the field; if the field had focus, clearFocus fires
        // onFocusChange, which sets the same text again.
        endereco_busca.setText(endereco != null ? endereco.toStringShort() : "");
        endereco_busca.clearFocus();
    }

    public void setSearchBar(MapaBaseFragment frag, SearchEnderecoAdapter.SearchEnderecoListener listener) {

        this.fragment = frag;
        this.listener = listener;

        // An existing adapter is kept and only its listener is swapped, so the list and the
        // RecyclerView binding survive a call with a new fragment.
        if (adapter == null) {

            adapter = new SearchEnderecoAdapter(listener);
        } else {

            adapter.listener = listener;
        }

        // The task service is likewise created once and then pointed at the current fragment's
        // activity on later calls.
        if (taskService == null) {
            taskService = new GeneralTaskService(fragment.activity);
        } else {
            taskService.setActivity(fragment.activity);
        }
    }

    public void showRotaButton(BaseFragment baseFragment) {

        if (rotaButton != null) {
            // rotaButton is itself the painel_rota view, so this lookup finds it again; its clicks
            // go to the given fragment.
            rotaButton.findViewById(R.id.painel_rota).setOnClickListener(baseFragment);
            rotaButton.setVisibility(View.VISIBLE);
        }
    }
}
