/*
 * Gson request body with two exposed string fields, written under the keys "equalToken" and
 * "container".
 */
package mx.com.lanlevo.token.firebasetoken.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServiceRequest {

    @Expose
    @SerializedName("equalToken")
    public String equalToken;

    @Expose
    @SerializedName("container")
    public String container;
}
