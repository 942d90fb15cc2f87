/*
 * Lombok-generated getters and setters carry a license serial and its signed info.
 */
package uy.zalvirio.iscert.hub.license.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HubLicense {

	private String serial;
	private String signedInfo;
}
