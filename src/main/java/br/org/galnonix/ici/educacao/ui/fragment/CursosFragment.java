/*
 * Shows a paged list of courses split into two tabs, one for the user's own agency and one for all
 * agencies, with an optional search field in the action bar. Every load goes through doFiltro,
 * which sets currentPage and textoPesquisa, resets both lists on page 1 and queues a LISTAR_CURSOS
 * ModuloTask. The result arrives in postExecuteTask, which appends to listaOrgao and listaGeral,
 * decides isLastPage and has carregarLista show the active tab's list. The scroll listener asks
 * for the next page at the end of the list, guarded by isLoading and isLastPage. Paging and search
 * state is saved in onSaveInstanceState and read back in getFragmentArgs.
 */
package br.org.galnonix.ici.educacao.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.org.galnonix.ici.R;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursoResponse;
import br.org.galnonix.ici.educacao.controller.client.response.cursos.CursosResponse;
import br.org.galnonix.ici.educacao.controller.task.ModuloTask;
import br.org.galnonix.ici.educacao.ui.base.BaseFragmentApp;
import br.org.galnonix.ici.educacao.ui.fragment.adapter.CursosAdapter;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CursosFragment extends BaseFragmentApp 
												implements 	TextWatcher, 
															TextView.OnEditorActionListener,
															CursosAdapter.CursosAdapterListener {
	
	/**
	 * TAG also names the cache folder cleared in onRefresh, and with PESQUISA_FOLDER appended, the
	 * search cache folder cleared in pesquisar.
	 */
	public static final String TAG = "CURSOS";
	public static final String PESQUISA_FOLDER = "/pesquisa";
	
	/**
	 * Number of entries requested per page; a response with fewer entries for the active tab marks
	 * the last page.
	 */
	private static final int PAGE_SIZE = 20;
	
	/**
	 * One-based page last requested; postExecuteTask steps it back after a failed load so the next
	 * request retries that page.
	 */
	private int currentPage = 1; 
	private boolean isLastPage = false;
	/**
	 * Set by doFiltro and cleared when a LISTAR_CURSOS result arrives; while true the scroll
	 * listener requests nothing.
	 */
	private boolean isLoading = false;
	private LinearLayoutManager layoutManager;
	
	private int topOffSet = 0;
	
	private TextView nenhumRegistroOrgao;
	
	private TextView nenhumRegistroGeral;

	private LinearLayout titulo_toobar;
	private View menuBuscar;
	private EditText buscar;
	private ImageView icone;
	private View titulo;
	private Button orgaoLocado;
	private Button todosOrgaos;
	/**
	 * Both lists accumulate pages: postExecuteTask appends to them, while page-1 loads and
	 * showBuscar(false) replace them with new empty lists.
	 */
	private List<CursoResponse.Entidade> listaOrgao = new ArrayList<>();
	private List<CursoResponse.Entidade> listaGeral = new ArrayList<>();

	private RecyclerView recycleCursosDisponiveis;
	private CursosAdapter adapter;
	/**
	 * Text of the current search, empty when unfiltered; doFiltro compares against it to skip a
	 * repeated request.
	 */
	private String textoPesquisa = ""; 
	
	/**
	 * True for the agency tab; survives recreation so setLayoutView reactivates the same button.
	 */
	private boolean abaMeuOrgao;
	
	public CursosFragment () {
		this.abaMeuOrgao = true;
	}
	
	public static CursosFragment newInstance(){
		
		CursosFragment fragment = new CursosFragment();
		
		fragment.currentPage = 1;
		fragment.textoPesquisa = "";
		fragment.setArguments();
		
		return fragment;
	}
	
	/**
	 * Queues a LISTAR_CURSOS task for the current page; the answer comes back in postExecuteTask.
	 * showBuscar passes null for an unfiltered load.
	 */
	private void carregarCursos(String pesquisa){
		
		ModuloTask moduloTask = new ModuloTask(this, ModuloTask.LISTAR_CURSOS, PAGE_SIZE, currentPage, pesquisa);
		
		getTaskService().addTask(moduloTask);
		
	}

	/**
	 * Picks the list by which button setAtivarBtn activated; if neither is activated nothing
	 * changes.
	 */
	private void carregarLista(){

		if(orgaoLocado.isActivated()){
			nenhumCursoOrgao();
			adapter.setData(listaOrgao);
			abaMeuOrgao = true;
		} else if(todosOrgaos.isActivated()){
			nenhumCursoGeral();
			adapter.setData(listaGeral);
			abaMeuOrgao = false;
		}

	}
	
	/**
	 * Hides both empty-state labels, then shows the agency label only when its list is null or
	 * empty.
	 */
	private void nenhumCursoOrgao(){
		nenhumRegistroGeral.setVisibility(View.GONE);
		nenhumRegistroOrgao.setVisibility(View.GONE);

		if((listaOrgao == null || listaOrgao.size() == 0)){
			nenhumRegistroOrgao.setVisibility(View.VISIBLE);
			return;
		}
		if(listaOrgao.size() < 0){
			nenhumRegistroOrgao.setVisibility(View.GONE);
		}
	}
	private void nenhumCursoGeral(){
		nenhumRegistroOrgao.setVisibility(View.GONE);
		nenhumRegistroGeral.setVisibility(View.GONE);

		if((listaGeral == null || listaGeral.size() == 0)){
			nenhumRegistroGeral.setVisibility(View.VISIBLE);
			return;
		}
		if(listaGeral.size() < 0){
			nenhumRegistroGeral.setVisibility(View.GONE);
		}
	}

	/**
	 * Text of three or more characters that differs from the current search clears the search
	 * cache folder and forces page 1. Example: "ab" only shows a toast; "" after a search for
	 * "java" reloads the unfiltered list; repeating "java" just hides the keyboard.
	 */
	private synchronized void pesquisar(String texto){
		
		if(texto != null && texto.length() >= 3){
			
			if(!texto.equals(textoPesquisa)){
				
				// apaga arquivos do cache, folder de filtros
				
				File pathPesquisa = Util.getFile(2, TAG +PESQUISA_FOLDER);
				Util.setPath(pathPesquisa, 2, true);
				
				doFiltro(1, texto, true, false);
				
			}
			
			this.hideKeyboard(this.buscar);
		
		}else if(texto == null || texto.length() == 0 ){

			if(Util.temValor(textoPesquisa)){ // apagar lista atual
				doFiltro(1, "", true, true);
			}
			
			this.hideKeyboard(this.buscar);
					
		}else{
			this.showLongToast("Insira um texto com pelo menos 3 caracteres.");
		}
		
	}
	
	/**
	 * The activated flag set here is what carregarLista and postExecuteTask read to know the
	 * active tab.
	 */
	private void setAtivarBtn(boolean orgao, boolean todos){
		if(orgao){
			orgaoLocado.setTextColor(getResources().getColor(R.color.secundary));
			todosOrgaos.setTextColor(getResources().getColor(R.color.text));
		}else{
			todosOrgaos.setTextColor(getResources().getColor(R.color.secundary));
			orgaoLocado.setTextColor(getResources().getColor(R.color.text));
		}

		orgaoLocado.setActivated(orgao);
		todosOrgaos.setActivated(todos);
	}
		
	/**
	 * Closing the search restores the icon's natural size, clears the text, shows the title again,
	 * empties both lists and loads the current page without a filter; opening it shrinks the icon
	 * and focuses the field.
	 */
	private void showBuscar(boolean show, boolean isTextoVazio) {
		
		if(!show){ // hide teclado vitual
			
			this.hideKeyboard(null);
			buscar.setActivated(false);
			menuBuscar.setActivated(false);



			FrameLayout.LayoutParams oldLayout = (FrameLayout.LayoutParams)icone.getLayoutParams();
			FrameLayout.LayoutParams newLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			newLayout.topMargin = oldLayout.topMargin;
			newLayout.gravity = oldLayout.gravity;
			icone.setLayoutParams(newLayout);



			textoPesquisa = "";
			// The watcher is detached before the field is cleared; opening the search attaches it
			// again.
			buscar.removeTextChangedListener(this);
			buscar.setText("");
			
			titulo_toobar.setVisibility(View.VISIBLE);
			buscar.setVisibility(View.GONE);
			titulo.setVisibility(View.VISIBLE);

			listaOrgao = new ArrayList<>();
			listaGeral = new ArrayList<>();

			carregarCursos(null);

		}else{

			// While searching, the icon becomes a 14dp square, keeping its old top margin and
			// gravity.
			int tamanhoIcone = Util.dpToPx(14);
			FrameLayout.LayoutParams oldLayout = (FrameLayout.LayoutParams)icone.getLayoutParams();
			FrameLayout.LayoutParams newLayout = new FrameLayout.LayoutParams(tamanhoIcone, tamanhoIcone);
			newLayout.topMargin = oldLayout.topMargin;
			newLayout.gravity = oldLayout.gravity;
			icone.setLayoutParams(newLayout);

			buscar.setActivated(true);
			menuBuscar.setActivated(true);
			textoPesquisa = "";
			buscar.setText("");
			buscar.addTextChangedListener(this);
			
			titulo_toobar.setVisibility(View.GONE);
			titulo.setVisibility(View.GONE);
			buscar.setVisibility(View.VISIBLE);
			
			buscar.requestFocus();
			
			if(isTextoVazio)
				showKeyboard(this.buscar);
		}
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		
		// Emptying the field after a search reloads the unfiltered first page; with no search
		// active, nothing happens.
		if(text.length() == 0 && Util.temValor(textoPesquisa)){
			doFiltro(1, text, false, true);
		}
		
	}

	@Override
	public void beforeTextChanged(CharSequence s,
			int start, int count, int after) {
		
	}

	/**
	 * Unless forced, a call for the same text and page already current returns at once. Page 1
	 * empties the adapter and both lists, so later pages append. Example: the scroll listener
	 * calls doFiltro(currentPage + 1, textoPesquisa, true, true), so after page 1 it loads page 2
	 * and appends.
	 */
	public synchronized void doFiltro(int page, String inputTexto, boolean forceCarregar, boolean isOnLine) {
		
		isLoading = true;
		String texto = inputTexto == null ? "" : inputTexto;
				
				
		if(!forceCarregar){
			if(texto.equals(this.textoPesquisa) && page == currentPage){
				isLoading = false;
				return;
			}
		}
		
		currentPage = page;
		textoPesquisa = texto;
		
		if(currentPage == 1){
			adapter.reset(false);
			listaOrgao = new ArrayList<>();
			listaGeral = new ArrayList<>();
		}
			
		
		if(isOnLine){
			carregarCursos(texto);
		}else{

			// With search text, the lists are replaced again before the task is queued.
			if(Util.temValor(texto)){
				// limpar listas atuais

				listaOrgao = new ArrayList<>();
				listaGeral = new ArrayList<>();
			}

			ModuloTask moduloTask = new ModuloTask(this, ModuloTask.LISTAR_CURSOS, PAGE_SIZE, currentPage, texto);
			getTaskService().addTask(moduloTask);
		}
		
	}

	@Override
	public Bundle getFragmentArgs(Bundle savedInstanceState) {
		Bundle args = super.getFragmentArgs(savedInstanceState);
		
		if(savedInstanceState != null){
			textoPesquisa = savedInstanceState.getString("textoPesquisa", textoPesquisa);
			topOffSet = savedInstanceState.getInt("topOffSet");
			currentPage = savedInstanceState.getInt("currentPage");
			isLoading = savedInstanceState.getBoolean("isLoading");
			isLastPage = savedInstanceState.getBoolean("isLastPage");
			abaMeuOrgao = savedInstanceState.getBoolean("abaMeuOrgao");
		}
		
		return args;
	}

	@Override
	public void getLayoutField(View view) {
		// The search field, search button and title live in the activity's action bar, not in this
		// fragment's view.
		buscar = actionBar.findViewById(R.id.menu_busca);
		menuBuscar = actionBar.findViewById(R.id.menu_buscar);
		icone = menuBuscar.findViewById(R.id.icone);
		titulo = actionBar.findViewById(R.id.menu_title);

		orgaoLocado = view.findViewById(R.id.orgaoLocado);
		todosOrgaos = view.findViewById(R.id.todosOrgaos);
		recycleCursosDisponiveis = view.findViewById(R.id.cursosDisponiveis);
		nenhumRegistroOrgao = view.findViewById(R.id.nenhumRegistroOrgao);
		nenhumRegistroGeral = view.findViewById(R.id.nenhumRegistroGeral);
        titulo_toobar = view.findViewById(R.id.titulo);
	}

	@Override
	public String getTAG() {
		return TAG;
	}

	@Override
	public void loadData() {

		// A reload happens if either list is empty. The else branch shows the list of the active tab.
		if(this.listaGeral == null || this.listaGeral.size() == 0 || this.listaOrgao == null || this.listaOrgao.size() == 0){
			// The reload starts from page 1 with no filter, forced past the repeat check.
			textoPesquisa = "";
			doFiltro(1, "", true, true);
		
		}else{
			carregarLista();
			stopSwipeRefresh();
		}
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if(id == R.id.menu_buscar){
			
			//controlar visibilidade do menu buscar
			boolean show = buscar.getVisibility() != View.VISIBLE;
			
			showBuscar(show, true);
		
		}else if(id == R.id.orgaoLocado){
			// Switching tabs only swaps which already loaded list the adapter shows; no request is
			// made.
			setAtivarBtn(true, false);
			adapter.setData(listaOrgao);
			nenhumCursoOrgao();
			abaMeuOrgao = true;
		}else if(id == R.id.todosOrgaos){
			setAtivarBtn(false, true);
			adapter.setData(listaGeral);
			nenhumCursoGeral();
			abaMeuOrgao = false;
		}else{
			super.onClick(v);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
		super.onCreateView(inflater, container, args);
		swipeRefresh = (SwipeRefreshLayout)inflater.inflate(R.layout.fragment_cursos, container, false);
		return swipeRefresh;
	}

	@Override
	public boolean onEditorAction(TextView v,
			int actionId, KeyEvent event) {
		
		// The event is null when the keyboard's action button fires, so both that and a key press
		// run the search; key release returns false.
		if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
			String text = v.getText().toString();
			pesquisar(text);
			return true;
		}
		
		return false;
	}

	@Override
	public void onRefresh() {
        // Lists are cleared in place because the adapter may hold the same list objects; then the
        // course cache folder is cleared and showBuscar(false, true) requests page 1.
        currentPage = 1;
		
		if(listaGeral != null)
			listaGeral.clear();
		if(listaOrgao != null)
			listaOrgao.clear();


		//apagar folder
		File pathCurso = Util.getFile(2, TAG);
		Util.setPath(pathCurso, 2, true);
		
		showBuscar(false, true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle args){
		super.onSaveInstanceState(args);
		
		args.putString("textoPesquisa", textoPesquisa);
		args.putInt("currentPage", currentPage);
		args.putBoolean("isLoading", isLoading);
		args.putBoolean("isLastPage", isLastPage);
		args.putInt("topOffSet", topOffSet);
		args.putBoolean("abaMeuOrgao", abaMeuOrgao);
	}

	@Override
	public void onSelectCurso(CursoResponse.Entidade item) {
		
		// Courses without an acaoId ignore the tap.
		if(Util.temValor(item.acaoId)){
			CursosDetalhesFragment fragment = CursosDetalhesFragment.newInstance(item.acaoId, item);
			activity.replaceFragment(fragment);	
		}
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start,
			int before, int count) {
		
	}

	@Override
	public synchronized void postExecuteTask(Object data, int taskId) {
		
		
		if(taskId == ModuloTask.LISTAR_CURSOS){
			
			if(data != null && data instanceof CursosResponse){
				
				CursosResponse cursos = (CursosResponse)data;
				
				// Entries for both tabs are appended, but isLastPage is decided by the active tab
				// alone. Example: with the agency tab active, 12 agency entries (under 20) stop
				// further paging, 20 keep it on.
				this.listaOrgao.addAll(cursos.entidade.orgao);
				this.listaGeral.addAll(cursos.entidade.geral);

				if(this.orgaoLocado.isActivated()){
					if(cursos.entidade.orgao.size() < PAGE_SIZE){
						this.isLastPage = true;
					}else{
						this.isLastPage = false;
					}
				}else{
					if(cursos.entidade.geral.size() < PAGE_SIZE){
						this.isLastPage = true;
					}else{
						this.isLastPage = false;
					}
				}
				
				carregarLista();
				
			}else if(data instanceof String){
				
				showLongToast((String)data);
			
			}else{
				
				// Example: if page 3 fails, currentPage drops to 2 and the next scroll asks for
				// page 3 again.
				this.isLastPage = false;
				
				if(currentPage > 1){
					currentPage--;
				}
				
				showLongToast("Não foi possível atualizar os cursos.");
			}
			
			// Every LISTAR_CURSOS result, failed or not, ends the loading state and the refresh
			// spinner.
			isLoading = false;
			stopSwipeRefresh();
		}
		
		
	}

	@Override
	public void setFragmentArguments(Bundle args) {
		
	}

	@Override
	public void setLayoutView(View view, Bundle args) {
		
		setTopbar();
		setBuscar();
		setTitle(getString(R.string.cursos_titulo));

		// Reactivates the tab saved in abaMeuOrgao.
		if(abaMeuOrgao)
			setAtivarBtn(true, false);
		else
			setAtivarBtn(false, true);

		// Lists start empty on each view setup, so loadData finds them empty and reloads page 1.
		listaOrgao = new ArrayList<>();
		listaGeral = new ArrayList<>();
		
		for(int i = 1; i <= currentPage; i++){
		}
		
		// The adapter is kept across view recreation.
		if(adapter == null){
			adapter = new CursosAdapter(this, this);
		}
		
		layoutManager = new LinearLayoutManager(getActivity());
		recycleCursosDisponiveis.setHasFixedSize(true);
		recycleCursosDisponiveis.setLayoutManager(layoutManager);
		recycleCursosDisponiveis.setAdapter(adapter);
        recycleCursosDisponiveis.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				
				// topOffSet keeps only the dy of the latest scroll event.
				topOffSet = dy;
				
				if(!isLoading && !isLastPage) {
					
					int visibleItemCount = layoutManager.getChildCount();
					int totalItemCount = layoutManager.getItemCount();
					int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
					
					// Example: 20 items, first visible at 14, 6 visible gives 20 >= 20, so the
					// next page is requested with the current search text.
					if((visibleItemCount + pastVisibleItems) >= totalItemCount) {
						
						if(pastVisibleItems >= 0 && totalItemCount >= PAGE_SIZE) { //evitar start
							doFiltro((currentPage + 1), textoPesquisa, true, true);
						}
						
					}
					
				}
				
			}
		});
		
	}

	@Override
	public void setViewEvent(View view, Bundle args) {

		// The text watcher registered here is added again each time showBuscar opens the field.
		menuBuscar.setOnClickListener(this);

		orgaoLocado.setOnClickListener(this);
		todosOrgaos.setOnClickListener(this);
		buscar.addTextChangedListener(this);
		buscar.setOnEditorActionListener(this);

	}
	
	
}
