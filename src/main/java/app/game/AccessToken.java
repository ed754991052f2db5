/*
 * Holds one login token with its expiry, last refresh time, granted permission names and source as
 * a serializable value; the constructor stores each argument into the public field of the same
 * role.
 */
package app.game;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class AccessToken implements Serializable {
	public String token;
	public Date expiration;
	public Date lastRefresh;
	public List<String> permissions;
	public AccessTokenSource source;

	public AccessToken(String token, Date expiration, Date lastRefresh, List<String> permissions, AccessTokenSource source) {
		super();
		this.token = token;
		this.expiration = expiration;
		this.lastRefresh = lastRefresh;
		this.permissions = permissions;
		this.source = source;
	}
}
