/*
 * Gson-mapped request body whose fields are written under their SerializedName keys; @Expose marks
 * each field for serializers that include only exposed fields.
 */
package mx.com.lanlevo.token.firebasetoken.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Representa los parametros necesarios para actualizar el token de FCM
 */
public class SetUpdateToken {
    @Expose
    @SerializedName("lastSession")
    public String lastSession;

    @Expose
    @SerializedName("appFirebaseId")
    public String appFirebaseId;

    @Expose
    @SerializedName("deviceType")
    public String deviceType;

    @Expose
    @SerializedName("deviceModel")
    public String deviceModel;

    /**
     * Serialized under "VerificationCode" with a capital V, unlike the other keys in this class.
     */
    @Expose
    @SerializedName("VerificationCode")
    public String verificationCode;

    @Expose
    @SerializedName("token")
    public String token;

    @Expose
    @SerializedName("tokenFirebase")
    public String tokenFirebase;
}
