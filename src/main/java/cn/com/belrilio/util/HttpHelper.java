/*
 * Sends form-encoded HTTP requests, handles cookies, signs each request and checks the signature
 * on each response. post builds the body and hands it to send, then parses the reply as JSON;
 * postEncrypted adds an AES and Base64Codec layer on top of post. The static header values and the
 * signing switch apply to every request.
 */
package cn.com.belrilio.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpHelper{
	private static String device = "android";
	private static String version = "1.0";
	/**
	 * Controls both parts together: the signing and masking of the request, and the unmasking and
	 * checking of the response.
	 */
	private static boolean signEnabled = true;//通信头信息签名开关
	
	/**
	 * post 明文参数
	 * @param url 路径
	 * @param cookies cookie保存池，post后是获得的值
	 * @param param 明文参数对
	 * @return JSONObject
	 * @throws IOException,JSONException
	 */
	public static JSONObject post(String url,CookieStore cookies,String[][] param) throws IOException,JSONException{
		StringBuffer buffer = new StringBuffer();
		if(param!=null){
			for(int i=0;i<param.length;i++){
				if(i>0)buffer.append("&");
				// Names are appended as they are and values are URL-encoded in UTF-8, so {{"a","x
				// y"}} gives "a=x+y". A null param sends an empty body.
				buffer.append(param[i][0]+"="+URLEncoder.encode(param[i][1],"UTF-8"));
			}
		}
		byte[] result = send(url,cookies,buffer.toString().getBytes());
		// An empty reply gives null rather than a JSON error, for example after a non-200 response
		// with signing off.
		if(result == null || result.length == 0) return null;
		return new JSONObject(new String(result));
	}
	
	private static byte[] send(String url,CookieStore cookies,byte[] data) throws IOException{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect timeout is 20 seconds and the read timeout is 80 seconds, in milliseconds.
		conn.setConnectTimeout(20 * 1000);
		conn.setReadTimeout(80 * 1000);
		if(cookies!=null){
			String cstr = cookies.getCookies();
			if(cstr.length() > 0) conn.setRequestProperty("Cookie", cstr);
		}
		
		if(data != null){
			// Any non-null body, even an empty one as post sends for null params, makes this a
			// form POST.
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		}
		
		conn.setRequestProperty("device", device);
		conn.setRequestProperty("version", version);
		
		if(signEnabled && data != null){
			// The order matters here: the signature is computed over the plaintext first, then
			// SecurityUtil.en masks the caller's array in place, so the server receives the masked
			// bytes together with the plaintext signature.
			conn.setRequestProperty("user-sign", SignUtil.sign(new String(data,"UTF-8")));
			SecurityUtil.en(data);
		}
		if(data != null && data.length > 0) conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.connect();
		if(data != null && data.length > 0) conn.getOutputStream().write(data);
		String serverSign = null;
		// The body and cookies are read only for status 200; any other status leaves output empty
		// and serverSign null.
		if(conn.getResponseCode() == 200){
			serverSign = conn.getHeaderField("user-sign");
			//获取返回内容
			InputStream inputStream = conn.getInputStream();
			int n;
			byte[] buffer = new byte[1024];
			while ((n = inputStream.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, n);// 将读取的输入流写入到输出流
			}
			// 获取cookie并加入cookies
			if(cookies!=null){
				List<String> vals = conn.getHeaderFields().get("Set-Cookie");
				// Falls back to the lowercase header key in case the map is keyed by that
				// spelling.
				if(vals == null) vals = conn.getHeaderFields().get("set-cookie");
				if(vals != null){
					for(String str : vals){
						String[] cws = str.split(";");
						// Only cookies followed by attributes after ';' are stored, and the name
						// and value come from the first segment.
						if(cws.length > 1){
							String[] cwsDetail = cws[0].split("=");
							cookies.setCookie(cwsDetail[0], cwsDetail[1]);
						}
					}
				}
			}
			inputStream.close();
		}
		conn.disconnect();
		byte[] result = output.toByteArray();
		if(signEnabled){
			// The XOR is undone, then the signature is recomputed and compared. A non-200 response
			// has a null serverSign, so with signing on it always ends in an IOException.
			SecurityUtil.en(result);
			boolean verified = SignUtil.sign(new String(result,"UTF-8")).equals(serverSign);
			Log.e("签名验证",url+":"+verified);
			if(!verified) throw new IOException("签名验证失败:"+url);
		}
		
		return result;
	}
	
	/**
	 * post 密文参数
	 * @param url 路径
	 * @param cookies cookie保存池，post后是获得的值
	 * @param param 明文参数对
	 * @return JSONObject
	 * @throws IOException,JSONException
	 */
	public static JSONObject postEncrypted(String url,CookieStore cookies,String[][] param) throws IOException,JSONException{
	   JSONObject json = new JSONObject();
       if(param!=null){
		    for(int i=0;i<param.length;i++){
		    	json.put(param[i][0], param[i][1]);
		    }
       }
       // The params are sent as JSON, AES-encrypted and Base64Codec-encoded in a single "data"
       // field. The reply's "data" field is decoded and decrypted the same way in reverse.
       byte[] result = SecurityUtil.deByAes(Base64Codec.decode(post(url, cookies, new String[][]{{"data",Base64Codec.encode(SecurityUtil.enByAes(json.toString().getBytes("UTF-8")))}}).getString("data")));
       return new JSONObject(new String(result,"UTF-8"));
	}
}
