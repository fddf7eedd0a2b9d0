/*
 * The login reply's data: the access token and the device id the server gives this device.
 */
package cm.largeboard.bean;

public class LoginResult {
    public String access_token;
    public String user_device_id;
}
