// Stand-in of the form platform's API.
package kd.bos.form.operate;

public abstract class DefaultBillFormOperate extends AbstractOperate {
}
