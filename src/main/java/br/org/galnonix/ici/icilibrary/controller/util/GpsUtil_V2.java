package br.org.galnonix.ici.icilibrary.controller.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import br.org.galnonix.ici.icilibrary.controller.task.base.AbstractTask;
import br.org.galnonix.ici.icilibrary.controller.task.base.GeneralTaskService;
import br.org.galnonix.ici.icilibrary.controller.task.base.TaskHandler;
import br.org.galnonix.ici.icilibrary.model.endereco.EnderecoModel;
import br.org.galnonix.ici.icilibrary.ui.activity.BaseActivity;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**Esta classe gerencia o obtenção de localização via GPS do aparelho
 * Ele pode substituir o uso de uma classe listener para aguardar o retorno da GPS atraves do objeto passado em startGPS().
 * Além disso, caso se necessite monitorar a posição atual continuamente, deve ser implementado o interface listener GpsLocationListener e redefinida a função
 * onLocationChanged() que é executada sempre que uma alteração é efetuada na localização do GPS.
 * O listener GpsLocationListener recebe o objeto EnderecoModel contendo a localização.
 * **/
public class GpsUtil_V2 extends LocationCallback {
    /**
     * Fixed update timing for the location request, in milliseconds: updates about every 10 s, and
     * never more often than every 8 s.
     */
    private static final long DEFAULT_INTERVAL = 10000;
    private static final long DEFAULT_FATEST_INTERVAL = 8000;

    //flag para definir se o serviço de GPS foi inicializado.
    private boolean started;
    /**
     * True while a settings check is in flight. It blocks a second check until start(),
     * GPSBlocked(), stopGPS() or startGPSFromPermission() clears it.
     */
    private boolean starting;

    //interface LocationRequest respondável por fornecer dados básicos de controle da aquisição GPS
    private LocationRequest mLocationRequest;

    private FusedLocationProviderClient fusedLocationClient;


    //Localização atual
    private EnderecoModel coordenada = null;

    private long interval = DEFAULT_INTERVAL;
    private long fastestInterval = DEFAULT_FATEST_INTERVAL;

    //Activity em que o serviço GPS é acionado.
    private Context activity;

    //flag para definir se aguarda a liberação do serviço de localização caso ainda não esteja habilitado
    private boolean gpsBlocked;

    //listener para localização do usuário, ao obter a localização chamará o onLocationChanged() do próprio usuário
    private GpsLocationListener gpsLocationlistener;

    //listener genérico para abandonar a espera do serviço de localização. Pode ser chamado mesmo que o serviço não tenha sido acionado
    private GpsReadyListener gpsReadylistener;

    private static final int TEMPO_ESPERA = 15 * 1000;
    private static final int TEMPO_ESPERA_LONGO = 30 * 1000;

    //Tempo de espera pela localização via GPS
    private static final int TIME = 30 * 1000;

    private WaitGPSTask waitGPSTask;
    private GeneralTaskService taskService;

    /**
     * The ready listener is one-shot. sendLocation() fires it once and then drops it.
     */
    public synchronized void startGPS(GpsReadyListener readyListener){
        gpsReadylistener = readyListener;
        checkLocalizationSettings();
    }

    ///
    /// Função Auxiliar para obter a posição do usuário
    ///

    public synchronized void startGPS() {
        checkLocalizationSettings();
    }

    /**
     * The context must be an Activity, because the resolution dialog casts it to one.
     */
    public GpsUtil_V2(Context context) {
        activity = context;
        gpsBlocked = false;
        started = false;
        starting = false;


        gpsReadylistener = null;
        gpsLocationlistener = null;

        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(interval);
        mLocationRequest.setFastestInterval(fastestInterval);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }



    /**
     * Ignored while a check is already running, so repeated startGPS() calls do not stack settings
     * requests or dialogs.
     */
    private synchronized void checkLocalizationSettings(){
        if(starting){
            return;
        }

        starting = true;

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        SettingsClient client = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

        // These listeners are not tied to the Activity, so a stop while the check is pending does
        // not drop them and leave starting set; stopGPS() clears starting and the result is ignored.
        task.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                start();
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                askGPSPermission(e);
            }
        });
    }


    private synchronized void askGPSPermission(Exception e) {
        if(!starting){
            return;
        }
        // The dialog is offered only when the failure is resolvable and the user has not already
        // been blocked. Every other path ends in GPSBlocked().
        if (!gpsBlocked && e instanceof ResolvableApiException) {
            // Location settings are not satisfied, but this can be fixed
            // by showing the user a dialog.
            try {
                // Show the dialog by calling startResolutionForResult().
                ResolvableApiException resolvable = (ResolvableApiException) e;
                // The outcome of this dialog reaches the Activity under BaseActivity.REQUEST_GPS,
                // not this class. The Activity has to call startGPSFromPermission() or GPSBlocked() to
                // continue.
                resolvable.startResolutionForResult((Activity) activity,
                        BaseActivity.REQUEST_GPS);
            } catch (IntentSender.SendIntentException sendEx) {
                GPSBlocked();
            }
        } else {
            GPSBlocked();
        }
    }

    /**
     * Stores the new coordinate only when it differs at 4 decimal places, about 11 m of latitude.
     * For example, 12.34564 and 12.34561 both round to 12.3456 and count as unchanged. A null or
     * coordinate-less input clears any stored value and counts as a change.
     */
    private boolean checkLocationChanged(EnderecoModel novaCoordenada){
        boolean result = false;
        if(novaCoordenada!=null && novaCoordenada.getCoordenada()!=null){
            if(coordenada!=null && coordenada.getCoordenada()!=null){
                int scale = 4;
                LatLng oldLatLng = coordenada.getCoordenada();

                double oldLat = new BigDecimal(oldLatLng.latitude).setScale(scale, RoundingMode.HALF_UP).doubleValue();
                double oldLng = new BigDecimal(oldLatLng.longitude).setScale(scale, RoundingMode.HALF_UP).doubleValue();

                LatLng newLatLng = novaCoordenada.getCoordenada();

                double newLat = new BigDecimal(newLatLng.latitude).setScale(scale, RoundingMode.HALF_UP).doubleValue();
                double newLng = new BigDecimal(newLatLng.longitude).setScale(scale, RoundingMode.HALF_UP).doubleValue();

                if (oldLat != newLat || oldLng != newLng) {
                    result = true;
                    coordenada = novaCoordenada;
                }
            } else{
                result = true;
                coordenada = novaCoordenada;
            }
        } else if(coordenada!=null && coordenada.getCoordenada()!=null){
            result = true;
            coordenada = null;
        } else if(coordenada!=null){
            result = true;
            coordenada = null;
        }

        return  result;
    }


    /**
     * Any location, including null, ends the 30 s wait. While a ready listener is pending, only it
     * is told, and the location listener misses that update.
     */
    private synchronized void sendLocation(EnderecoModel novaCoordenada){
        if(waitGPSTask!=null) {
            waitGPSTask.stop();
            waitGPSTask = null;
        }
        boolean changed = checkLocationChanged(novaCoordenada);

        if(gpsReadylistener!=null) {
            gpsReadylistener.onGpsReady();
            gpsReadylistener = null;
        } else if(changed && gpsLocationlistener!=null) {
            gpsLocationlistener.onLocationChanged(novaCoordenada);
        }
    }

    /**
     * Built lazily. The owning BaseActivity is passed if there is one, otherwise null.
     */
    private GeneralTaskService getTaskService(){
        if(taskService==null){
            BaseActivity base = null;
            if(activity instanceof BaseActivity){
                base = (BaseActivity) activity;
            }
            taskService = new GeneralTaskService(base);
        }
        return taskService;
    }

    private synchronized void start(){
        if(!starting){
            return;
        }
        gpsBlocked = false;
        // The timeout is armed only for a startGPS(listener) caller with no coordinate yet. It is
        // never armed for a plain startGPS().
        if(gpsReadylistener!=null && getCoordenada()==null){ //Apenas aguarda a liberação de resposta se foi solictiado a liberação do serviço por meio do listener.
            //Aguarda 30 segundos para procurar resultados obtidos via GPS
            waitGPSTask = new WaitGPSTask(new TaskHandler() {
                @Override
                public void postExecuteTask(Object result, int taskId) {
                    // Sends null only if no fix arrived and the task was not stopped by
                    // sendLocation(), so the ready listener fires exactly once.
                    if(getCoordenada()==null){ //A procura por localização encontrou problemas, não está inicializado o serviço ou a permissão foi cancelada
                        AbstractTask task = waitGPSTask;
                        if(task!=null && !task.isCanceled()) {
                            waitGPSTask = null;
                            sendLocation(null);
                        }
                    }
                }

                @Override
                public void publishProgress(Object progress, AbstractTask task) {

                }
            });
            // The task is scheduled only under a BaseActivity. Otherwise the ready listener waits
            // for a real fix or for blocking.
            if(activity!=null && activity instanceof BaseActivity){
                getTaskService().addTask(waitGPSTask);
            }
        }
        EnderecoModel ultimaCoordenada = getCoordenada();
        if(ultimaCoordenada!=null){ //Sempre alimenta a coordenada com o último registro, caso houver.
            // Clearing first makes checkLocationChanged() report a change, so the cached
            // coordinate is delivered again right away.
            coordenada = null;
            sendLocation(ultimaCoordenada);
        }

        // A null looper delivers callbacks on the calling thread's looper.
        fusedLocationClient.requestLocationUpdates(mLocationRequest, this, null);

        started = true;
        starting = false;
    }

    //Atualiza a interface quando o serviço não foi liberado ou não está ativo no dispositivo
    public synchronized void GPSBlocked(){
        // Notifies listeners with null before dropping them, so a pending ready listener is
        // released.
        gpsBlocked = true;
        sendLocation(null);

        //Interrompe as atualizações de localização
        fusedLocationClient.removeLocationUpdates(this);

        gpsLocationlistener = null;
        gpsReadylistener = null;

        starting = false;
        started = false;
    }

    ////////////// Geter's e Seter's
    ///
    ///
    public synchronized EnderecoModel getCoordenada(){
        // Treats a model without a LatLng the same as no location.
        if(coordenada!=null && coordenada.getCoordenada()!=null) {
            return coordenada;
        }
        return null;
    }

    public synchronized LatLng getLatLng(){
        if(coordenada!=null) {
            LatLng endereco = coordenada.getCoordenada();
            if(endereco!=null) {
                return endereco;
            }
        }
        return null;
    }

    public synchronized boolean isBlocked(){
        return gpsBlocked;
    }

    public synchronized boolean isStarted(){
        return started;
    }

    @Override
    public void onLocationResult(LocationResult result) {
        if(result!=null){
            // Only the first non-null location in a batch is used.
            for(Location location : result.getLocations()){
                if(location!=null) {
                    Log.i(GpsUtil_V2.class.getName(), "GpsUtil: " + location.getLatitude() + ", " + location.getLongitude());
                    EnderecoModel enderecoModel = new EnderecoModel(location);
                    sendLocation(enderecoModel);
                    break;
                }
            }
        }
    }



    ///////////////////////// Interface's ///////////////////////////////////

    //Operador de função para ser utilizado na função setGPSLocationListener para implementar ações ao receber a atualização da localização do usuário
    public interface GpsLocationListener {
        void onLocationChanged(EnderecoModel location);
    }

    //Listener passado para startGPS(listener), acionado uma única vez quando o serviço de localização responde
    // O retorno não indica que existe o acesso a localização, pois também é acionado quando o serviço está bloqueado
    public interface GpsReadyListener {
        void onGpsReady();
    }

    public void onRestoreSavedState( Bundle savedInstanceState) {
        started = savedInstanceState.getBoolean("started");
        gpsBlocked = savedInstanceState.getBoolean("gpsBlocked");
        // A missing key gives a null string, which Gson turns into a null coordinate.
        coordenada = new Gson().fromJson(savedInstanceState.getString("coordenada"), EnderecoModel.class);
    }

    public void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("started", started);
        bundle.putBoolean("gpsBlocked", gpsBlocked);
        bundle.putString("coordenada", new Gson().toJson(coordenada));
    }

    /////////////////////// Utilidades /////////////////////////////////////////


    //Task para aguardar por 30 segundos para procurar a localização via GPS
    public class WaitGPSTask extends AbstractTask {
        /**
         * Task identifier passed to AbstractTask.
         */
        private static final int WAIT_GPS_TASK = 6546541;
        private int tempo_espera;
        public WaitGPSTask(TaskHandler handler){
            this(handler, TIME);
        }

        private WaitGPSTask(TaskHandler handler, int tempo_espera) {
            super(handler, WAIT_GPS_TASK, "Localizando GPS...");
            this.tempo_espera = tempo_espera;
        }

        /**
         * Blocks the task thread for up to 30 s, or until stop() calls notify(). The canceled
         * check skips waiting if stop() ran first.
         */
        private synchronized void waitTime(){
            try {
                if(!canceled) {
                    wait(tempo_espera);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void execute() {
            waitTime();
            // The result is true when the wait ended through stop() rather than by timeout.
            result = canceled;
        }

        public synchronized void stop(){
            canceled = true;
            try {
                notify();
            }catch (Exception e){
            }
        }
    }


    public synchronized void stopGPS(){
        // Clearing starting makes a pending settings check's result do nothing.
        sendLocation(null);

        //Interrompe as atualizações de localização
        fusedLocationClient.removeLocationUpdates(this);

        gpsLocationlistener = null;
        gpsReadylistener = null;
        started = false;
        starting = false;
    }

    /**
     * Clears both the block and the in-flight flag so a new settings check always runs, for
     * example after the user accepts the dialog.
     */
    public synchronized void startGPSFromPermission() {
        gpsBlocked = false;
        starting = false;
        checkLocalizationSettings();
    }

    public synchronized void setGpsBlocked(boolean block){
        this.gpsBlocked = block;
    }

    public synchronized void setGPSLocationListener(GpsLocationListener listener){
        this.gpsLocationlistener = listener;
        // A newly set listener gets the current coordinate at once, if any.
        if(this.gpsLocationlistener!=null && coordenada!=null){
            this.gpsLocationlistener.onLocationChanged(coordenada);
        }
    }


}
