// Stand-in for the drone SDK's internal class DeleteBindResponse (the SDK's internals are not available here).
package dji.internal.logics.realname;

public class DeleteBindResponse {
}
