/*
 * Loads each class named on the command line and reports it as a UI component, serializable, or
 * not serializable. The check walks up the superclass chain and looks for Serializable among each
 * class's directly declared interfaces. Reaching a java.awt or javax.swing superclass stops the
 * walk and marks the class as UI, which takes priority in the report.
 */
package pd.pfranz.util;

public class IsSerializable {

	/**
	 * If not a ui class, and not serializable, it may not be serialized.
	 */
	public static void main(String[] args) {
		try {
			Class serClass = Class.forName("java.io.Serializable");
			for (int i = 0; i < args.length; i++) {
				try {
					Class chkClass = Class.forName(args[i]);
					boolean serClassFound = false;
					boolean uiComp = false;
					// The walk stops before Object is inspected.
					while (chkClass != null
						&& chkClass != Object.class
						&& !serClassFound) {
						Class[] intfcs = chkClass.getInterfaces();
						for (int j = 0; j < intfcs.length; j++) {
							// An interface extending Serializable, such as Externalizable, counts too.
							if (serClass.isAssignableFrom(intfcs[j])) {
								serClassFound = true;
								break;
							}
						}
						chkClass = chkClass.getSuperclass();
						if (chkClass == null)
							break;
						// Only superclasses are tested here, never the named class itself.
						if (chkClass
							.getPackage()
							.getName()
							.startsWith("java.awt")
							|| chkClass
								.getPackage()
								.getName()
								.startsWith("javax.swing")) {
							uiComp = true;
							break;
						}
					}
					if (uiComp) {
						System.out.println(args[i] + " is UI Component");
					} else if (serClassFound) {
						System.out.println(args[i] + " is serializable");
					} else {
						System.out.println(args[i] + " is not serializable");
					}
				} catch (Throwable t) {
					// A failure on one name is printed and the remaining names are still checked.
					t.printStackTrace();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
