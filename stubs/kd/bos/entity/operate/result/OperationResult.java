// Stand-in of the form platform's API.
package kd.bos.entity.operate.result;

public class OperationResult {
}
