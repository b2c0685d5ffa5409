/*
 * Passes SMS-code and login requests straight to the remote data source and returns each
 * ResultData as received, without caching or transforming it.
 */
package app.accounting.repository

import com.cytaria.accounting.carefree.repository.datasource.RemoteDataSource
import com.cytaria.accounting.carefree.bean.UserBean
import com.cytaria.accounting.carefree.bean.base.ResultData

class LoginRepository(private val loginRemoteDataSource: RemoteDataSource){
    /**
     * The request map goes to the data source untouched, and no keys are checked here.
     */
    suspend fun getSMS(requestMap:Map<String,Any>): ResultData<Any> {
        val result = loginRemoteDataSource.getSMS(requestMap)
        if (result is ResultData.Success) {
        }
        return result
    }
    /**
     * A successful result carries the UserBean from the data source.
     */
    suspend fun login(requestMap:Map<String,Any>): ResultData<UserBean> {
        val result = loginRemoteDataSource.login(requestMap)
        if (result is ResultData.Success) {
        }
        return result
    }
}
