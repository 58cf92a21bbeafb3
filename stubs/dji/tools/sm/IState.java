// Stand-in for the drone SDK's internal interface IState (the SDK's internals are not available here).
package dji.tools.sm;

public interface IState {
}
