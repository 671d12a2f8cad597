/*
 * Wraps HttpURLConnection in typed JSON calls against a base URL, headers and error type that
 * subclasses supply. Public do* methods build a path or body and pass it to a private transport
 * method (get, post, put, delete, deleteApp). The text that comes back goes to Util, which turns
 * it into one object or a list. GET and DELETE send a bean as a query string from formatGetParam,
 * while POST and PUT send it as JSON from formatPostParam. Failed GET, PUT and DELETE calls read
 * the error stream and throw the exception built by getHttpException, but POST returns the error
 * body as its result.
 */
package br.org.galnonix.ici.icilibrary.controller.client;

import br.org.galnonix.ici.icilibrary.controller.client.request.Request;
import com.github.welsalix.agendacalendarview.utils.ByteWrapper;
import br.org.galnonix.ici.icilibrary.controller.util.Util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;



import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;


/**
 * Subclasses must supply getBaseUrl and getBaseException. setHeaders runs on every request except
 * raw-text posts and getBytesFromUrl.
 */
public abstract class BaseClient {
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    /**
     * Timeouts are in milliseconds (30 s to connect, 45 s to read). They are static and not final,
     * so a change applies to every client instance and subclass.
     */
    protected static int CON_TIME_OUT = 30000;
    protected static int READ_TIME_OUT = 45000;

    public abstract String getBaseUrl();

    public abstract BaseClientException getBaseException(String mensagemErro);

    public String getAbsoluteUrl(String relativeUrl ){
        return getBaseUrl() + relativeUrl;
    }

    /**
     * Sends only a JSON Content-Type; the subclasses in this package call it and then add
     * Authorization.
     */
    public void setHeaders(URLConnection urlConnection) throws Exception{
        urlConnection.setRequestProperty("Content-Type", "application/json");
    }

    /**
     * The query string comes from the bean's fields, and a null bean sends no query.
     */
    public <T> T doGet(String webservice, Object parametros, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(doGetFinal(webservice, "", parametros), tipo);
    }

    public <T> Object doGet156(String webservice, String webservice156, Object parametros, Class<T> tipo) throws Exception {
        return doGet156(webservice, webservice156, parametros, tipo, false);
    }

    /**
     * A null webservice156 counts as empty. E.g. webservice "/v1/cidade/cidades" with a bean
     * {uf:"PR"} gives base + "/v1/cidade/cidades?uf=PR".
     */
    private String doGetFinal(String webservice, String webservice156, Object parametros) throws Exception {
    		return get(getAbsoluteUrl(webservice + (webservice156 == null ? "" : webservice156) + (parametros != null ? formatGetParam(parametros) : "")));
    }

    /**
     * getInputStream throws on HTTP error statuses. The catch then turns the error body into the
     * subclass exception and throws that in place of the original IOException. The stream is
     * closed and the connection dropped either way.
     */
    private String delete(String request) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
        	URL url = new URL(request);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CON_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(DELETE);
            conn.setUseCaches(false);
            this.setHeaders(conn);

            conn.setDoInput(true);
            try {
                is = conn.getInputStream();
                return getStringFromInput(is);
            } catch (Exception e) {
            		Exception ex = getHttpException(conn.getErrorStream());
            		ex.printStackTrace();
            		throw ex;
            } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {
        }
    }

    /**
     * Unlike delete, sends the bean as a UTF-8 JSON body on the DELETE request instead of in the
     * query string. The output is written and closed before the response is read, with the same
     * error handling as delete.
     */
    private String deleteApp(String webservice, Object entityBean) throws Exception {
      		HttpURLConnection conn = null;
      		InputStream is = null;
      		try {
      	   	  String requestString = this.getAbsoluteUrl( webservice );
      	   	  URL url = new URL( requestString );     
      	   	  conn = (HttpURLConnection)url.openConnection();
      	   	  conn.setConnectTimeout(CON_TIME_OUT);
      	   	  conn.setReadTimeout(READ_TIME_OUT);
      	   	  conn.setRequestMethod(DELETE);
      	   	  conn.setUseCaches(false);
      	   	  conn.setDoInput(true);
      	   	  conn.setDoOutput(true);
      	   	  this.setHeaders(conn);
      	        try {
      		        OutputStream os = conn.getOutputStream();
    		        os.write(new Gson().toJson(entityBean).getBytes("UTF-8"));
    				os.close();
    			    conn.connect();
               	is = conn.getInputStream();             
               	return getStringFromInput(is);      	          	        	                 
             }catch(Exception e) {
            		Exception ex = getHttpException(conn.getErrorStream());
            		ex.printStackTrace();
            		throw ex;
              } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {
        }
    }

    /**
     * Sends the bean as plain JSON; combined is false, so there is no class-name prefix.
     */
    public <T> T doPost(String webservice, Object entityBean, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(post(webservice, entityBean, null, false, null), tipo);
    }

    /**
     * Combined mode: if insBean is a Request, the body is its class name, "=", and its JSON, then
     * insBean156's fields as key=value pairs. lista picks list or single-object parsing, hence the
     * Object return type.
     */
    public <T> Object doPost156(String webservice, Request insBean, Request insBean156, Class<T> tipo, boolean lista) throws Exception {
        String retornoInScc = post(webservice, insBean, insBean156, true, null);

        if (lista)
            return Util.getRetornoListfromOutput(retornoInScc, tipo);

        return Util.getRetornofromOutput(retornoInScc, tipo);
    }

    public <T> Object doPost156(String webservice, Request insBean, Class<T> tipo, boolean lista) throws Exception {
        return doPost156(webservice, insBean, null, tipo, lista);
    }

    public <T> Object doPost156(String webservice, Request insBean, Class<T> tipo) throws Exception {
        return doPost156(webservice, insBean, null, tipo, false);
    }

    /**
     * Appends webservice156 to the path before the query string; lista chooses list or
     * single-object parsing.
     */
    public <T> Object doGet156(String webservice, String webservice156, Object parametros, Class<T> tipo, boolean lista) throws Exception {
        String retornoInScc = doGetFinal(webservice, webservice156, parametros);

        if (lista)
            return Util.getRetornoListfromOutput(retornoInScc, tipo);

        return Util.getRetornofromOutput(retornoInScc, tipo);
    }

    public <T> T doPost(String webservice, Request insBean, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(post(webservice, insBean, null, false, null), tipo);
    }
    
    /**
     * Wraps the text in double quotes to form a JSON string literal. Because conteudoTexto is set,
     * post skips setHeaders, so no subclass Authorization header is added.
     */
    public <T> T doPostString(String webservice, String conteudo, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(post(webservice, null, null, false, "\"" + conteudo + "\""), tipo);
    }

    public <T> T doPut(String webservice, Object entityBean, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(put(webservice, entityBean, null, false, null), tipo);
    }

    /**
     * Goes to the private three-argument doDelete, which puts the bean in the query string rather
     * than the body.
     */
    public <T> T doDelete(String webservice, Object entityBean, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(doDelete(webservice, "", entityBean), tipo);
    }

    public <T> T doDeleteApp(String webservice, Object entityBean, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(deleteApp(webservice, entityBean), tipo);
    }

    /**
     * formatGetParam returns "" for null, so a null bean gives a URL with no query.
     */
    private String doDelete(String webservice, String webservice156, Object parametros) throws Exception {
    		return delete(getAbsoluteUrl(webservice + (webservice156 == null ? "" : webservice156) + formatGetParam(parametros)));
    }

    public <T> List<T> doGetList(String webservice, Object parametros, Class<T> tipo) throws Exception {
        return Util.getRetornoListfromOutput(doGetFinal(webservice, "", parametros), tipo);
    }

    public <T> List<T> doGetList(String webservice, Class<T> tipo) throws Exception {
        return Util.getRetornoListfromOutput(doGetFinal(webservice, "", null), tipo);
    }

    public <T> List<T> doPostList(String webservice, Object entityBean, Class<T> tipo) throws Exception {
        return Util.getRetornoListfromOutput(post(webservice, entityBean, null, false, null), tipo);
    }

    public <T> List<T> doPostList(String webservice, Request insBean, Class<T> tipo) throws Exception {
        return Util.getRetornoListfromOutput(post(webservice, insBean, null, false, null), tipo);
    }

    public <T> Object doPost156(String webservice, Request insBean, Request insBean156, Class<T> tipo) throws Exception {
        return doPost156(webservice, insBean, insBean156, tipo, false);
    }

    public <T> Object doGet(String webservice, Class<T> tipo, boolean lista) throws Exception {
        return doGet156(webservice, "", null, tipo, lista);
    }

    public <T> T doGet(String webservice, Class<T> tipo) throws Exception {
        return Util.getRetornofromOutput(doGetFinal(webservice, "", null), tipo);
    }

    /**
     * Serializes the bean with Gson, then writes each top-level field back as key=value. Values
     * are URL-encoded in UTF-8 and keys are left as they are, e.g. {id:5, nome:"a b"} gives
     * "?id=5&nome=a+b". The cast assumes the bean serializes to a JSON object. Fields whose value
     * can't be read as a string, such as nested objects or arrays, get no pair. A null bean or one
     * with no fields gives "".
     */
    private String formatGetParam(Object entityBean) {
        if (entityBean != null) {
            String conteudo = new Gson().toJson(entityBean);
            if (conteudo != null && conteudo.length() > 0) {
                JsonObject jo = (JsonObject) JsonParser.parseString(conteudo);
                if ( jo != null && jo.size()>0) {
                    conteudo = "?";
                    for (String key : jo.keySet()) {
                        JsonElement element = jo.get(key);
                        // Adds the separator only after the first pair, since "?" alone has length
                        // 1.
                        if (conteudo.length() > 1)
                            conteudo += "&";
                        try {
                            conteudo += (key+"="+URLEncoder.encode(element.getAsString(), "UTF-8"));
                        }catch(Exception e) {
                        }
                    }
                    return conteudo;
                }
            }
        }

        return "";
    }

    /**
     * Parses a JSON response into the given type; for a JSON array the first element is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getRetornofromOutput(String retorno, Class<T> tipo) {
        try {
            if (Util.temValor(retorno)) {
                JsonElement element = JsonParser.parseString(retorno);
                if (element != null) {
                    if (!element.isJsonArray())
                        return new Gson().fromJson(element, tipo);
                    if (((JsonArray) element).size() > 0)
                        return ((List<T>) new Gson().fromJson(element, TypeToken.getParameterized(List.class, tipo).getType())).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for blank input, an empty array, or a parse error that was caught and printed.
        return null;
    }

    /**
     * The body is either the JSON from formatPostParam or the raw text given. Unlike get and put,
     * a status of 400 or more does not throw: the error stream is read and returned, and the
     * caller parses it as T. Redirects are not followed, so a 3xx body is returned as it is.
     */
    private String post(String webservice, Object entityBean, Request insBean, boolean combined, String conteudoTexto) throws Exception {
    		String content = conteudoTexto == null ? formatPostParam(entityBean, insBean, combined) : conteudoTexto;
    		String requestString = this.getAbsoluteUrl( webservice );        
        HttpURLConnection conn = (HttpURLConnection) new URL(requestString).openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod(POST);
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setConnectTimeout(CON_TIME_OUT);
        conn.setReadTimeout(READ_TIME_OUT);
        conn.setInstanceFollowRedirects(false);
        if (conteudoTexto == null)
        		this.setHeaders(conn);
        System.out.println("Actual Request Method: " + conn.getRequestMethod());
        // try-with-resources closes the output before getResponseCode, which sends the request and
        // reads the status.
        try (OutputStream os = conn.getOutputStream()) {
            os.write(content.getBytes("UTF-8"));
            os.flush();
        }

        try {
        		InputStream is;
        		// getErrorStream may be null, and getStringFromInput treats null as no content.
        		if (conn.getResponseCode()<400)
        			is = conn.getInputStream();
        		else
        			is = conn.getErrorStream();
        		try {
            	return getStringFromInput(is);
        		} finally {
                if (is != null)
                    is.close();
        		}
        } catch (Exception e) {
      		e.printStackTrace();
      		throw e;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Its one caller passes insBean null and combined false, so the body is the bean's plain JSON.
     * Raw text gets Content-Type set directly because setHeaders is skipped.
     */
    private String put(String webservice, Object entityBean, Request insBean, boolean combined, String conteudoTexto) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
        		String content = conteudoTexto == null ? formatPostParam(entityBean, insBean, combined) : conteudoTexto;
        		String requestString = this.getAbsoluteUrl( webservice );
            URL url = new URL( requestString );     
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CON_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(PUT);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            if (conteudoTexto == null)
            		this.setHeaders(conn);
            else	
                conn.setRequestProperty("Content-Type", "application/json");        
            try {
                OutputStream os = conn.getOutputStream();
                os.write(content.getBytes("UTF-8"));
				os.close();
			    conn.connect();
            	is = conn.getInputStream();             
            	return getStringFromInput(is);      	          	        	                
            }catch(Exception e) {
           		Exception ex = getHttpException(conn.getErrorStream());
           		ex.printStackTrace();
           		throw ex;
             } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {
        }
    }

    /**
     * HTML escaping is off, so characters such as < and = stay literal in the JSON. With combined
     * true, a Request whose getClassName is "Pedido" plus insBean {id:3} gives
     * "Pedido={...}&id=3". With combined false, insBean is ignored and the result is the bean's
     * JSON, or "" for a null bean.
     */
    public String formatPostParam(Object entityBean, Request insBean, boolean combined) throws Exception {
        String conteudo = "";
        if (entityBean != null) {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            if (combined && entityBean instanceof Request)
            		conteudo = ((Request)entityBean).getClassName() + "=" + gson.toJson(entityBean);	
            else	
            		conteudo = gson.toJson(entityBean);
        }

        if (combined && insBean != null) {
            if (Util.temValor(conteudo))
                conteudo = conteudo + "&";
            // Strips the "?" prefix from formatGetParam. URLEncoder turns "?" inside values into
            // %3F, so those are not touched.
            conteudo = conteudo + formatGetParam(insBean).replace("?", "");
        }

        return conteudo;
    }

    /**
     * Same error handling as delete.
     */
    private String get(String request) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
        	  URL url = new URL(request);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CON_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(GET);
            conn.setUseCaches(false);
            this.setHeaders(conn);

            conn.setDoInput(true);
            try {
                is = conn.getInputStream();
                return getStringFromInput(is);
            } catch (Exception e) {
            		Exception ex = getHttpException(conn.getErrorStream());
            		ex.printStackTrace();
            		throw ex;
            } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {
        }
    }

    public static String getStringFromInput(InputStream in) {
        return getStringFromInput(in, true);
    }

    /**
     * Reads in 16 KB chunks until end of stream. A read error is printed and swallowed, so the
     * text read up to that point is returned. A null stream yields the text of an empty
     * ByteWrapper.
     */
    public static String getStringFromInput(InputStream in, boolean close) {
        ByteWrapper openedContent = new ByteWrapper();
        try {
            if (in != null) {
                byte[] buffer = new byte[16384];
                for (int size; (size = in.read(buffer)) != -1;) {
                    if (size > 0)
                        openedContent.append(buffer, size);
                }
                if (close)
                    in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openedContent.toString();
    }

    /**
     * Takes a full URL rather than a path under getBaseUrl and never calls setHeaders, so no
     * Content-Type or Authorization is sent; getMedia does send them.
     */
    public byte[] getBytesFromUrl(String webUrl) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
        	  URL url = new URL(webUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CON_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(GET);
            conn.setUseCaches(false);

            conn.setDoInput(true);
            try {
                is = conn.getInputStream();
                return getBytesFromInput(is);
            } catch (Exception e) {
            		Exception ex = getHttpException(conn.getErrorStream());
            		ex.printStackTrace();
            		throw ex;
            } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {    	
        }
    }

    /**
     * Read errors are thrown, so partial bytes are never returned as complete.
     */
    private static byte[] getBytesFromInput(InputStream in) throws Exception {
        ByteWrapper helper = new ByteWrapper();
        try {
            if (in != null) {
                byte[] buffer = new byte[16384];
                for (int size; (size = in.read(buffer)) != -1;) {
                    if (size > 0)
                        helper.append(buffer, size);
                }
                in.close();
            }
        } catch (Exception e) {
            throw e;
        }
        return helper.bytes;
    }

    /**
     * Turns an HTTP error body into the subclass's exception; getBaseException("") only supplies
     * the runtime class for Gson to fill. E.g. {"mensagem":"Não autorizado.","codigo":"401"}
     * returns that parsed instance. A body that isn't such an object, or that has neither field,
     * gives getBaseException with the raw text minus double quotes, so "\"Erro\"" becomes Erro. A
     * null or empty stream gives the generic communication message.
     */
    public BaseClientException getHttpException(InputStream in) {
        try {
            if (in != null) {
            	String result = null;
            	try {
            		result = getStringFromInput(in);
            		if (Util.temValor(result)) {
	            		BaseClientException exception = getBaseException("");
	            		exception = new Gson().fromJson(result, exception.getClass());
	            		if (exception != null && (Util.temValor(exception.mensagem) || Util.temValor(exception.codigo))) {
	            			BaseClientException.ERRO_AUTENTICACAO.equalsIgnoreCase(exception.mensagem);
	            			return exception;
	            		}
            			return getBaseException(result.replace("\"", ""));
            		}	
            	}catch(Exception e) {
            		if (Util.temValor(result))
            			return getBaseException(result.replace("\"", ""));
            	}
            } else {
            	if (in == null)
            		return getBaseException("Houve um erro na comunicação com o servidor.");
            }
        } finally {
        		  try { in.close(); }catch(Exception e){}
        }
        return getBaseException("Houve um erro na comunicação com o servidor.");
    }

    /**
     * Like getBytesFromUrl, but sends setHeaders, so subclass headers such as Authorization go
     * with the download.
     */
    public byte[] getMedia(String webUrl) throws Exception {
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
          URL url = new URL(webUrl);
            conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(CON_TIME_OUT);
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setRequestMethod(GET);
            conn.setUseCaches(false);
            this.setHeaders(conn);

            conn.setDoInput(true);

            try {
                is = conn.getInputStream();
                return getBytesFromInput(is);
            } catch (Exception e) {
            		Exception ex = getHttpException(conn.getErrorStream());
            		ex.printStackTrace();
            		throw ex;
            } finally {
                if (is != null)
                    is.close();
                conn.disconnect();
            }
        } finally {
        }
    }

}
