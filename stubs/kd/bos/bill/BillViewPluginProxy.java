// Stand-in of the form platform's API.
package kd.bos.bill;

import kd.bos.form.plugin.FormViewPluginProxy;

public class BillViewPluginProxy extends FormViewPluginProxy {
}
