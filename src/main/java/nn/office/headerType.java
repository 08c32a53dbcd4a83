package nn.office;

/**
 * Kind of header/branding the app shows (config.xml HeaderType).
 */
public enum headerType {
	htong
}
